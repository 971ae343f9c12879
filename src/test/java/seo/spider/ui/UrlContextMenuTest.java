/*
 * Reuses the crawl of ResultTabsTest, opens the context menu on /a.html in the Internal tab, and
 * checks the clipboard or the addresses BrowserOpener logs. A log appender installed when the
 * class loads collects each address from the opening messages. Each check clears that list,
 * chooses a menu path and compares what was collected.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static seo.spider.ui.ResultTabsTest.site;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Right-click on a result row after the crawl of ResultTabsTest: copy, open and the lookups, checked by the address handed to BrowserOpener. */
public class UrlContextMenuTest {

	/** Addresses BrowserOpener was asked to open, read from its log. */
	static final List<String> opened = new CopyOnWriteArrayList<>();

	static {
		Logger.getLogger(BrowserOpener.class.getName()).addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				String message = event.getRenderedMessage();
				if (message.startsWith("Opening '")) {
					// substring(9) skips the nine characters of "Opening '", and the text stops
					// before "' in browser".
					opened.add(message.substring(9, message.indexOf("' in browser")));
				}
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}

			@Override
			public void close() {
			}
		});
	}

	@BeforeClass
	public static void start() throws Exception {
		// Runs the same crawl, so the rows and the site are those of ResultTabsTest.
		ResultTabsTest.start();
	}

	@AfterClass
	public static void stop() {
		ResultTabsTest.stop();
	}

	/** Opens the right-click menu on the row of /a.html in the Internal tab and chooses the item at this path of labels. */
	static void choose(String... path) {
		int row = ResultTabsTest.selectInternal("/a.html");
		ResultTabsTest.rightClick(AppDriver.onEdt(ResultTabsTest::table), row, path);
	}

	@Test
	public void copyUrlPutsTheUrlOnTheClipboardAndOpenHandsItToTheBrowser() throws Exception {
		choose("Copy URL");
		assertEquals(site.url("/a.html"), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		opened.clear();
		choose("Open in Browser");
		// Exactly one address, the page itself, unchanged.
		assertEquals(List.of(site.url("/a.html")), opened);
	}

	@Test
	public void eachLookupHandsTheRightAddressToTheBrowser() {
		String url = site.url("/a.html");
		// Several lookups take the address without its scheme.
		String bare = url.substring("http://".length());
		// Each entry is the menu path followed by the address that item must open.
		String[][] lookups = {
				{"Check Index", "Google", "http://www.google.com/search?q=info:" + bare},
				{"Check Index", "Yahoo", "http://search.yahoo.com/search?p=url:" + bare},
				{"Check Index", "Bing", "http://www.bing.com/search?q=url:" + bare},
				{"Backlinks", "Majestic SEO", "https://www.majesticseo.com/reports/search?folder=&q=" + bare},
				{"Backlinks", "Open Site Explorer", "https://moz.com/researchtools/ose/links?site=" + url},
				{"Backlinks", "Blekko", "https://blekko.com/ws/" + bare + "+/domainlinks"},
				{"Backlinks", "Ahrefs", "https://ahrefs.com/site-explorer/backlinks/domain/" + bare},
				{"Check Google Cache", "http://webcache.googleusercontent.com/search?q=cache:" + bare},
				{"Open In Wayback Machine", "http://web.archive.org/web/*/" + url},
				{"Show Other Domains On IP", "http://www.bing.com/search?q=ip:127.0.0.1"},
				{"Open robots.txt", site.url("/robots.txt")},
				{"Check HTML with W3C Validator", "http://validator.w3.org/check?uri=" + url}};
		for (String[] lookup : lookups) {
			opened.clear();
			// Drops the last entry, leaving only the menu labels.
			choose(Arrays.copyOf(lookup, lookup.length - 1));
			// The failure message names the menu path, joined with " > ".
			assertEquals(String.join(" > ", lookup), List.of(lookup[lookup.length - 1]), opened);
		}
		opened.clear();
		choose("Check Index", "All");
		// All under Check Index opens the three index lookups in the order of the entries above.
		assertEquals(List.of(lookups[0][2], lookups[1][2], lookups[2][2]), opened);
		opened.clear();
		choose("Backlinks", "All");
		// All under Backlinks opens the four link lookups, in the same order.
		assertEquals(List.of(lookups[3][2], lookups[4][2], lookups[5][2], lookups[6][2]), opened);
	}
}
