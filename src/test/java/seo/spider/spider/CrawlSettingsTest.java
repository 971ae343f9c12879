/*
 * Shares the program window that CrawlTest starts and edits its crawl settings object directly.
 * Each test gets a new LocalSite whose robots.txt disallows /private.html and whose /secret.html
 * is password protected; restore turns ignore robots off, turns authentication on and sets 5
 * threads before closing the site. The tests crawl through CrawlTest helpers and check the site's
 * request log or the result tabs.
 */
package seo.spider.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.AppDriver;

/** The crawl settings the lite version keeps, and the branches they choose, each tried on a site served on 127.0.0.1. */
public class CrawlSettingsTest {

	static SpiderCrawlConfig config;
	LocalSite site;

	@BeforeClass
	public static void start() {
		CrawlTest.startProgram();
		// These are the crawl settings inside the window's config, so changes here reach the next
		// crawl.
		config = ((SpiderConfig) AppDriver.field(CrawlTest.window, "spiderConfig")).mPersistableState.mCrawlConfig;
	}

	@Before
	public void serve() throws Exception {
		site = new LocalSite().page("/", "<html><body><a href=/private.html>P</a><a href=/secret.html>S</a></body></html>")
				.page("/private.html", "<html><body>private</body></html>")
				.page("/secret.html", "<html><body>secret</body></html>").protect("/secret.html", "user", "pass")
				.raw("/robots.txt", 200, "text/plain", "User-agent: *\nDisallow: /private.html\n");
	}

	@After
	public void restore() {
		// Puts back the state the dialog test expects: ignore robots unchecked, authentication
		// checked.
		config.mIgnoreRobots = false;
		config.mRequestAuthentication = true;
		config.mMaxThreads = 5;
		site.close();
	}

	@Test
	public void liteSpiderConfigurationShowsTheNoteWithItsAdvancedOptionsFixed() {
		AppDriver.menu(CrawlTest.window, "Configuration", "Spider");
		JDialog dialog = AppDriver.waitForDialog("Spider Configuration");
		assertNotNull(AppDriver.find(dialog, JLabel.class, l -> "Note: These options are only available to licenced users.".equals(l.getText())));
		for (String option : new String[] {"Request Authentication", "Ignore robots.txt", "Limit Search Total"}) {
			JCheckBox box = AppDriver.find(dialog, JCheckBox.class, b -> option.equals(b.getText()));
			assertFalse(option, box.isEnabled());
			// Only Ignore robots.txt is unchecked; Request Authentication and Limit Search Total
			// are checked, and none of the three can be changed.
			assertEquals(option, !option.startsWith("Ignore"), box.isSelected());
		}
		AppDriver.click(dialog, "OK");
	}

	@Test
	public void ignoringRobotsTxtFetchesTheDisallowedPage() {
		config.mIgnoreRobots = true;
		config.mRequestAuthentication = false;
		CrawlTest.crawl(site.url("/"));
		assertTrue(site.requested.contains("/private.html"));
		// With robots ignored, robots.txt isn't even requested, and the overview counts no blocked
		// URLs.
		assertFalse(site.requested.contains("/robots.txt"));
		assertNotNull(CrawlTest.overviewLine("Total Blocked by robots.txt: 0"));
	}

	@Test
	public void robotsRulesApplyToEveryUserAgentOfTheirGroup() {
		// The two User-agent lines form one group, so the Disallow also applies under *.
		site.raw("/robots.txt", 200, "text/plain", "User-agent: *\nUser-agent: Other\nDisallow: /private.html\n");
		config.mRequestAuthentication = false;
		CrawlTest.crawl(site.url("/"));
		assertFalse(site.requested.contains("/private.html"));
	}

	@Test
	public void withoutRequestAuthenticationTheProtectedPageStaysA401() {
		config.mRequestAuthentication = false;
		CrawlTest.crawl(site.url("/"));
		// The Response Codes rows map each URL to its status code.
		assertEquals("401", CrawlTest.rows("Response Codes").get(site.url("/secret.html")));
	}

	@Test
	public void maxThreadsBoundsTheFetchesInFlight() {
		StringBuilder links = new StringBuilder("<html><body>");
		for (int i = 0; i < 4; i++) {
			links.append("<a href=/p").append(i).append(">p</a>");
			site.page("/p" + i, "<html><body>p</body></html>");
		}
		// Slowed responses keep requests in flight together, so mostInFlight reaches the limit of
		// 2 threads and no more.
		site.page("/", links + "</body></html>").slow(500);
		config.mMaxThreads = 2;
		CrawlTest.crawl(site.url("/"));
		// Five internal URLs: the root and p0 to p3.
		assertEquals(5, CrawlTest.rows("Internal").size());
		assertEquals(2, site.mostInFlight.get());
	}

	@Test
	public void liteCrawlStopsAt500Urls() throws Exception {
		StringBuilder links = new StringBuilder("<html><body>");
		for (int i = 0; i < 600; i++) {
			links.append("<a href=/p").append(i).append(">p</a>");
			site.page("/p" + i, "<html><body>p</body></html>");
		}
		site.page("/", links + "</body></html>");
		CrawlTest.crawl(site.url("/"));
		// Of the 600 links, the lite crawl keeps 500 URLs, and the site sees one more distinct
		// request than the URLs listed.
		assertEquals(500, CrawlTest.rows("Internal").size());
		assertEquals(501, site.distinctRequested().size());
	}

	@Test
	public void highMemoryPausesTheCrawlAndAsksToResumeOrSave() {
		for (int i = 0; i < 60; i++) {
			// A chain of 61 links, p0 to p60, each page linking the next; p60 is linked but never
			// served, yet still counts among the 61 internal rows.
			site.page("/p" + i, "<html><body><a href=/p" + (i + 1) + ">next</a></body></html>");
		}
		// With this many threads the crawl's safe memory limit falls below zero, so any usage counts as high.
		config.mMaxThreads = (int) ColumnDataUtils.getMaxMemoryMb();
		CrawlTest.type(site.url("/p0"));
		AppDriver.click(CrawlTest.panel, "Start");
		// Resume lets the crawl run on to its end.
		AppDriver.click(AppDriver.waitForDialog("High memory usage"), "Resume");
		CrawlTest.waitIdle();
		assertEquals(61, CrawlTest.rows("Internal").size());

		CrawlTest.type(site.url("/p0"));
		AppDriver.click(CrawlTest.panel, "Start");
		// Choosing Save shows the licence notice, and after it the crawl stays paused, with the
		// button offering Resume.
		AppDriver.click(AppDriver.waitForDialog("High memory usage"), "Save");
		AppDriver.click(AppDriver.waitForDialog("This option is only available to licenced users."), "OK");
		assertEquals("Resume", CrawlTest.button());
		assertEquals("Spider: Paused", CrawlTest.status());
		// Clears the paused crawl so later tests start from an empty state.
		AppDriver.click(CrawlTest.panel, "Clear");
	}
}
