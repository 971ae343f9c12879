/*
 * Starts the program with -c and a local site's URL after saving List as the last mode. It checks
 * that the crawl runs at once in Spider mode, with the URL in the field and the Spider menu item
 * selected. Spider is saved as the mode, and switching back to List needs the clear-results
 * confirmation.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.config.PersistentConfig;

/** A start with -c URL, after a session that was left in List mode: Spider mode as if chosen in the Mode menu. */
public class CrawlOptionStartTest {

	@Test
	public void crawlOptionCrawlsTheUrlInSpiderModeFromTheStart() throws Exception {
		try (LocalSite site = new LocalSite()) {
			site.page("/", "<html><head><title>Home</title></head><body><a href=/a.html>A</a></body></html>")
					.page("/a.html", "<html><head><title>A</title></head><body><a href=/>Home</a></body></html>");
			AppDriver.freshHome();
			// Saved before start, so -c has to switch away from a stored List mode.
			new PersistentConfig().setString("ui.mode", "List");

			SEOSpiderUI window = AppDriver.start("-c", site.url("/"));
			// A request for /a.html shows the crawl followed the start page's link.
			AppDriver.waitFor("crawl of /a.html", () -> site.requested.contains("/a.html"), 20000);
			assertTrue(site.requested.contains("/"));
			assertTrue(window.getTitle().endsWith("Crawl Mode"));
			SpiderControlPanel panel = AppDriver.field(window, "mSpiderControlPanel");
			ClearableTextField urlField = AppDriver.field(panel, "mSearchText");
			assertEquals(site.url("/"), urlField.mTextField.getText());
			JButton control = AppDriver.field(panel, "controlButton");
			// The button's text is polled until the crawl ends, so the mode checks below see a
			// finished crawl.
			AppDriver.waitFor("crawl to finish", () -> "Start".equals(control.getText()), 20000);
			assertTrue(AppDriver.menuItem(window, "Mode", "Spider").isSelected());
			assertFalse(AppDriver.menuItem(window, "Mode", "List").isSelected());
			// The switch to Spider is stored, as a choice from the Mode menu would be.
			assertEquals("Spider", new PersistentConfig().getString("ui.mode", ""));

			AppDriver.menu(window, "Mode", "List");
			AppDriver.click(AppDriver.waitForDialog("Changing mode will clear your results"), "Yes");
			assertTrue(window.getTitle().endsWith("URL List Mode"));
		}
	}
}
