/*
 * Runnable that delivers one flushed block of buffered log text to the wrapped listener as a
 * single onMessage call.
 */
package seo.spider.ui;

final class TextNotifier implements Runnable
{
	private StringBuilder text;
	private BufferedLogForwarder owner;

	TextNotifier(BufferedLogForwarder owner, StringBuilder text)
	{
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public final void run()
	{
		// The builder is converted only when this runs, after BufferedLogForwarder has stopped
		// appending to it.
		owner.delegate.onMessage(this.text.toString());
	}
}
