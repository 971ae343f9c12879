/*
 * Checks that the About dialog shows the version, whether opened from Help > About or through
 * AboutMenuHandler.handleAbout, and that it closes with OK.
 */
package seo.spider.ui;

import static org.junit.Assert.assertTrue;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import seo.spider.ui.menu.MainMenuBar;

public class AboutMenuHandlerTest {

	private static void assertAboutShowsTheVersion() {
		JDialog about = AppDriver.waitForDialog("About Acme Site Crawler");
		String html = AppDriver.onEdt(() -> AppDriver.find(about, JEditorPane.class, p -> true).getText());
		// The dialog's HTML is the failure message, so a mismatch shows what was displayed.
		assertTrue(html, html.contains("Version 3.0"));
		AppDriver.click(about, "OK");
	}

	@Test
	public void helpAboutAndTheMacAboutHandlerShowTheVersion() {
		SEOSpiderUI window = AppDriver.start();
		AppDriver.menu(window, "Help", "About");
		assertAboutShowsTheVersion();
		MainMenuBar menuBar = AppDriver.field(window, "mSpiderMenuBar");
		// Posted with invokeLater so the test thread is not held while the dialog shows and can go
		// on to find it.
		SwingUtilities.invokeLater(() -> new AboutMenuHandler(menuBar).handleAbout(null));
		assertAboutShowsTheVersion();
	}
}
