/*
 * Window listener of the main frame: a request to close the window is handed to the ExitHandler,
 * which decides whether and how the application exits.
 */
package seo.spider.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitWindowListener extends WindowAdapter {

	private final ExitHandler exitHandler;

	ExitWindowListener(final ExitHandler exitHandler) {
		this.exitHandler = exitHandler;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		exitHandler.confirmExit();
	}
}
