/*
 * Runnable posted by BufferedLogForwarder that replays onStart to the wrapped listener on the
 * Swing event thread.
 */
package seo.spider.ui;

final class FinishNotifier implements Runnable
{
	private BufferedLogForwarder owner;
	
	FinishNotifier(BufferedLogForwarder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.delegate.onStart();
	}
}
