/*
 * Queues reader progress events and replays them on the Swing event thread to a wrapped listener,
 * batching consecutive messages into one newline-joined block. Messages build up in pendingText
 * until the ThrottleTimer reports its interval has passed, or until onStart or onCount arrives.
 * Each flush hands the whole builder to a TextNotifier. Pending text is always flushed before a
 * start or count event is posted. Because invokeLater runs tasks in the order they are posted, the
 * delegate sees buffered text before the start or count that followed it.
 */
package seo.spider.ui;

import javax.swing.SwingUtilities;

import seo.spider.reader.ReadListener;

public final class BufferedLogForwarder implements ReadListener
{
	/**
	 * Package-private so that FinishNotifier, CountNotifier and TextNotifier can call the wrapped
	 * listener when they run on the event thread.
	 */
	ReadListener delegate;
	private ThrottleTimer buffer;
	/**
	 * Null when nothing is waiting, so flushPending can tell "no text" apart from an empty
	 * builder.
	 */
	private StringBuilder pendingText;
	
	public BufferedLogForwarder(ReadListener delegate)
	{
		this.delegate = delegate;
		this.buffer = new ThrottleTimer(500);
		this.pendingText = null;
	}
	
	@Override
	public final void onStart()
	{
		flushPending();
		SwingUtilities.invokeLater(new FinishNotifier(this));
	}
	
	@Override
	public final void onMessage(String newMessage)
	{
		// The first message starts a new builder and later ones are preceded by a newline;
		// messages "a" then "b" give "a\nb".
		if (pendingText == null)
			pendingText = new StringBuilder();
		else
		{
			pendingText.append("\n");
		}
		pendingText.append(newMessage);
		// A message that arrives before the interval has passed stays pending until a later
		// message, onStart or onCount flushes it.
		if (buffer.isIntervalElapsed())
			flushPending();
	}
	
	@Override
	public final void onCount(int totalCount)
	{
		flushPending();
		SwingUtilities.invokeLater(new CountNotifier(this, 
			totalCount));
	}

	private void flushPending()
	{
		if (pendingText != null)
		{
			StringBuilder text = pendingText;
			// Clearing the field before posting means later messages start a fresh builder, and
			// this class never touches the handed-over builder again.
			pendingText = null;
			SwingUtilities.invokeLater(new TextNotifier(this, text));
		}
	}
}
