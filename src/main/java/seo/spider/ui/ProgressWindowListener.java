/*
 * Turns reader progress events into lines in a ProgressWindow log. At the end it writes a summary
 * with the line count and marks the window finished. Its calls arrive on the Swing event thread
 * through BufferedLogForwarder.
 */
package seo.spider.ui;

import java.text.NumberFormat;
import java.util.Locale;

import seo.spider.reader.ReadListener;

public final class ProgressWindowListener implements ReadListener
{	
	private ProgressWindow window;

	public ProgressWindowListener(ProgressWindow window)
	{
		this.window = window;
	}
	
	@Override
	public final void onStart()
	{
		window.appendLog("Reading SERP file");
	}
	
	@Override
	public final void onMessage(String newMessage)
	{
		window.appendLog(newMessage);
	}
	
	@Override
	public final void onCount(int lineCount)
	{
		// A blank entry sets the summary apart from the streamed messages.
		window.appendLog(" ");
		String text = "Finished reading SERP Summary file, found ";
		String formatted = 
			NumberFormat.getNumberInstance(Locale.US).format(lineCount);
		text += formatted;
		text += " SERP lines.";
		window.appendLog(text);
		// A count of zero marks the window finished with false, so an empty file is not reported
		// as success.
		window.setFinished(lineCount > 0);
	}
}
