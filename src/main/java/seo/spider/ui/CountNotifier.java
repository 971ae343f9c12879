/*
 * Runnable that carries a count captured on the reading thread and delivers it to the wrapped
 * listener's onCount on the event thread.
 */
package seo.spider.ui;

final class CountNotifier implements Runnable
{
	private int value;
	private BufferedLogForwarder owner;

	CountNotifier(BufferedLogForwarder owner, int value)
	{
		this.owner = owner;
		this.value = value;
	}
	
	@Override
	public final void run()
	{
		owner.delegate.onCount(this.value);
	}
}
