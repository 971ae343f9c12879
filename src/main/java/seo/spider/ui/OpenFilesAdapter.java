/*
 * Handles the Apple open-files event by passing the first file in the event to
 * MainMenuBar.openFile. Any further files are ignored, and an event with no files does nothing.
 */
package seo.spider.ui;

import com.apple.eawt.AppEvent;
import com.apple.eawt.OpenFilesHandler;

import java.io.File;

import seo.spider.ui.menu.MainMenuBar;

final class OpenFilesAdapter implements OpenFilesHandler
{
	private MainMenuBar target;
	
	OpenFilesAdapter(MainMenuBar target)
	{
		this.target = target;
	}
	
	public final void openFiles(AppEvent.OpenFilesEvent theEvent)
	{
		if (theEvent.getFiles().isEmpty() == false)
		{
			this.target.openFile((File) theEvent.getFiles().get(0));
		}
	}
}
