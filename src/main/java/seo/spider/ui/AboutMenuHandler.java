/*
 * Forwards the About event that the macOS application menu delivers through com.apple.eawt to the
 * owning menu bar, by calling showAbout on the owner's help menu.
 */
package seo.spider.ui;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent.AboutEvent;

import seo.spider.ui.menu.MainMenuBar;

/**
 * Proxy class to direct Apple about events to appropriate code.
 * 
 */
final class AboutMenuHandler implements AboutHandler {
	// Pointer to my owner
	private MainMenuBar owner;

	/**
	 * Constructor.
	 * 
	 * @param pOwner
	 *            - My owner
	 */
	AboutMenuHandler(final MainMenuBar pOwner) {
		owner = pOwner;
	}

	@Override
	public void handleAbout(final AboutEvent pArg0) {
		// The owner set at construction is dereferenced on every About event, so it has to be
		// non-null.
		owner.helpMenu.showAbout();
	}

}
