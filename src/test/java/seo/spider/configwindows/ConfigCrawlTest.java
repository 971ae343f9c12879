/*
 * Drives the running spider window through AppDriver against one LocalSite kept for the whole
 * class, changing the shared SpiderConfig before each crawl and then checking which paths the site
 * received or what the results and dialogs show. A fresh persistable state is installed before
 * every test, so settings from one test don't leak into the next, while the site, window and
 * config object stay shared. crawl starts a crawl from the site root on the Swing event thread,
 * waits until the status label ends in Idle, and returns the distinct paths the site logged.
 */
package seo.spider.configwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderURLRegexRule;
import seo.spider.results.ResultsManager;
import seo.spider.results.SpiderURLList;
import seo.spider.ui.AppDriver;
import seo.spider.ui.SEOSpiderUI;
import seo.spider.ui.SpiderControlPanel;

/** Each Configuration dialog's changes to the SpiderConfig, as the next crawl of a site on 127.0.0.1 uses them. */
public class ConfigCrawlTest {

	/**
	 * Pages linked from the root cover each setting: a private folder, a query carrying sid, a
	 * mixed-case path with an old name, a page two links down, and an image.
	 */
	private static LocalSite site;
	private static SEOSpiderUI window;
	private static SpiderConfig config;

	@BeforeClass
	public static void start() throws Exception {
		// The root's &amp; in the B link decodes to &, so the crawler sees /b.html?x=1&sid=2;
		// /b.html?x=1 and /upper/new-name.html are linked from nowhere and are served only so that
		// rewritten links resolve.
		site = new LocalSite()
			.page("/", "<html><head><title>Home</title></head><body><a href=/a.html>A</a> <a href=/private/p.html>P</a>"
				+ " <a href=/b.html?x=1&amp;sid=2>B</a> <a href=/Upper/old-name.html>C</a> <img src=/i.png alt=i></body></html>")
			.page("/a.html", "<html><head><title>A</title></head><body>a Needle <a href=/a/deep.html>D</a></body></html>")
			.page("/a/deep.html", "<html><head><title>D</title></head><body>d</body></html>")
			.page("/private/p.html", "<html><head><title>P</title></head><body>p</body></html>")
			.page("/b.html?x=1&sid=2", "<html><head><title>B</title></head><body>b</body></html>")
			.page("/b.html?x=1", "<html><head><title>B</title></head><body>b</body></html>")
			.page("/Upper/old-name.html", "<html><head><title>C</title></head><body>c</body></html>")
			.page("/upper/new-name.html", "<html><head><title>C</title></head><body>c</body></html>")
			.raw("/i.png", 200, "image/png", "png");
		window = AppDriver.start();
		// This is the window's own config object, so whatever the tests set here is what the
		// window's next crawl uses.
		config = AppDriver.field(window, "spiderConfig");
	}

	@AfterClass
	public static void stop() {
		site.close();
	}

	@Before
	public void freshConfig() {
		// Resets every saved setting to its default and keeps only whether the full version is
		// enabled, so each test starts from the same configuration.
		config.mPersistableState = new SpiderConfigPersistableState(config.mFullVersionEnabled);
	}

	private static List<String> crawl() {
		startCrawl();
		return awaitCrawl();
	}

	private static void startCrawl() {
		SpiderControlPanel panel = AppDriver.field(window, "mSpiderControlPanel");
		// Both logs are cleared first, so the assertions see only this crawl's traffic.
		site.requested.clear();
		site.userAgents.clear();
		// startCrawl is a Swing action, so it runs on the event dispatch thread.
		AppDriver.onEdt(() -> panel.startCrawl(site.url("/")));
	}

	private static List<String> awaitCrawl() {
		JLabel status = AppDriver.field(AppDriver.field(window, "statusBar"), "mSpiderStatusLabel");
		// Allows up to 20 seconds for the status to end in Idle, then lets the UI settle before
		// the request log is read.
		AppDriver.waitFor("crawl end", () -> status.getText().endsWith("Idle"), 20000);
		AppDriver.idle();
		return site.distinctRequested();
	}

	@Test
	public void excludeRegexKeepsMatchingUrlsOutAndABadPatternIsSkipped() {
		// The first line, "[", is not a valid regex and is expected to be skipped, while the next
		// line, padded with spaces, still keeps /private/ out.
		config.setExcludeList("[\n .*/private/.* \n");
		List<String> crawled = crawl();
		assertFalse(crawled.contains("/private/p.html"));
		assertTrue(crawled.contains("/a/deep.html"));
	}

	@Test
	public void includeRegexKeepsOnlyMatchingUrlsBesideTheStartPage() {
		config.mPersistableState.mInteralURLConfig.setRawInternalString(".*/a.*");
		assertEquals(List.of("/robots.txt", "/", "/a.html", "/a/deep.html"), crawl());
	}

	@Test
	public void rewritingTestTabShowsTheRewrittenUrlAndTheCrawlFetchesIt() {
		// The table models edit the rewriting lists in place, as the URL Rewriting dialog's tables
		// do: one removed parameter, sid, and one rule replacing old-name with new-name.
		RemoveParameterListTableModel parameters = new RemoveParameterListTableModel(config.mPersistableState.mUrlReWritingConfig.mRemoveeParameters);
		parameters.addRow();
		parameters.setValueAt("sid", 0, 0);
		RegexListTableModel regexes = new RegexListTableModel(config.mPersistableState.mUrlReWritingConfig.mRegexRules);
		regexes.addRow();
		regexes.setValueAt("old-name", 0, 0);
		regexes.setValueAt("new-name", 0, 1);
		// A bare check box stands in for the built option panel; selecting it fires the item
		// listener, which the test relies on to turn lowercasing on in the config.
		LowercaseOptions lowercase = new LowercaseOptions(config);
		lowercase.lowercaseCheckBox = new JCheckBox();
		lowercase.lowercaseCheckBox.addItemListener(lowercase);
		lowercase.lowercaseCheckBox.setSelected(true);

		// Trace: /Upper/old-name.html?x=1&sid=2 loses sid, old-name becomes new-name and the whole
		// URL is lowercased, giving /upper/new-name.html?x=1.
		assertEquals(site.url("/upper/new-name.html?x=1"), testTab(site.url("/Upper/old-name.html?x=1&sid=2")));
		// Text that isn't a URL makes the tab show an error message in place of a URL.
		assertEquals("Input URL invalid", testTab("no url"));

		List<String> crawled = crawl();
		assertTrue(crawled.toString(), crawled.containsAll(List.of("/b.html?x=1", "/upper/new-name.html")));
		// Neither original form of a rewritten link is fetched.
		assertFalse(crawled.contains("/b.html?x=1&sid=2") || crawled.contains("/Upper/old-name.html"));
	}

	@Test
	public void rewritingDropsListedParametersFromQueryAndPathSegmentsAndReportsAnInvalidResult() {
		config.mPersistableState.mUrlReWritingConfig.mRemoveeParameters.addAll(List.of("utm", "jsessionid"));
		// Removing the only parameter also drops the ?.
		assertEquals("http://h.test/p", testTab("http://h.test/p?utm=1"));
		// jsessionid is removed from the path segment and utm from the query, while a=1 and the
		// valueless b stay, still separated by ;.
		assertEquals("http://h.test/p/x?a=1;b", testTab("http://h.test/p;jsessionid=9/x?a=1;utm=2;b"));
		// A path segment that only equals a parameter name is left alone.
		assertEquals("http://h.test/utm/x", testTab("http://h.test/utm/x"));
		config.mPersistableState.mUrlReWritingConfig.mRegexRules.add(new SpiderURLRegexRule("^http", "nope"));
		// The rule turns http into nope, so the result lacks a valid scheme and the tab reports an
		// error instead.
		assertEquals("URL rewriting produced invalid URL", testTab("http://h.test/p"));
	}

	/** What the URL Rewriting dialog's Test tab shows for this URL. */
	private static String testTab(String url) {
		// Only the two fields are set, not the whole dialog; updateRewrittenUrl reads the original
		// field and writes either the rewritten URL or an error message into the other field.
		UrlRewriteTester tester = new UrlRewriteTester(config);
		tester.originalUrlField = new JTextField(url);
		tester.rewrittenUrlField = new JTextField();
		tester.updateRewrittenUrl();
		return tester.rewrittenUrlField.getText();
	}

	@Test
	public void userAgentTypedInItsDialogIsTheOneTheSiteReceives() {
		// This test goes through the real dialog, so its OK handler is what stores the agent.
		AppDriver.menu(window, "Configuration", "User Agent");
		JDialog dialog = AppDriver.waitForDialog("Spider User Agent Configuration");
		JTextField agent = AppDriver.onEdt(() -> AppDriver.findAll(dialog, JTextField.class).get(0));
		AppDriver.onEdt(() -> agent.setText("Config Test Agent/1.0"));
		AppDriver.click(dialog, "OK");
		crawl();
		// Deduplicating the logged agents while keeping their order shows that every request the
		// site saw carried the typed agent and no other.
		assertEquals(List.of("Config Test Agent/1.0"), new ArrayList<>(new LinkedHashSet<>(site.userAgents)));
	}

	@Test
	public void customFiltersListThePagesWhoseSourceContainsOrLacksTheText() {
		// Filters 1 and 2 search for plain text, with mode 1 on filter 2 listing the pages that
		// lack it; filters 3 and 4 do the same with the pattern Nee\S. The page says Needle, so
		// finding /a.html with lowercase needle shows the plain search ignores case.
		config.mPersistableState.mCustomConfig.getFilter(0).mText = "needle";
		config.mPersistableState.mCustomConfig.getFilter(1).mText = "needle";
		config.mPersistableState.mCustomConfig.getFilter(1).mMode = 1;
		config.mPersistableState.mCustomConfig.getFilter(2).mText = "Nee\\S";
		config.mPersistableState.mCustomConfig.getFilter(3).mText = "Nee\\S";
		config.mPersistableState.mCustomConfig.getFilter(3).mMode = 1;
		crawl();
		assertEquals(List.of(site.url("/a.html")), customList("Filter 1"));
		List<String> lacking = customList("Filter 2");
		assertTrue(lacking.toString(), lacking.contains(site.url("/a/deep.html")) && !lacking.contains(site.url("/a.html")));
		assertEquals(List.of(site.url("/a.html")), customList("Filter 3"));
		assertFalse(customList("Filter 4").contains(site.url("/a.html")));
	}

	private static List<String> customList(String filter) {
		ResultsManager results = AppDriver.field(window, "resultsManager");
		List<String> urls = new ArrayList<>();
		// Reads the Custom tab's list for one filter back as URLs, in list order.
		SpiderURLList list = results.getUrls("Custom", filter);
		for (int i = 0; i < list.size(); i++) {
			urls.add(list.getUrl(i).mUrl);
		}
		return urls;
	}

	@Test
	public void speedCapSlowsTheCrawlToTheGivenUrisPerSecondWhileTheConfigurationItemsWait() {
		config.mPersistableState.mPerformanceConfig.mLimitPerformance = true;
		// Two URLs per second allows one request every 500 ms.
		config.mPersistableState.mPerformanceConfig.mUrlRequestsPerSecond = 2;
		long started = System.currentTimeMillis();
		startCrawl();
		// Checked right after the start: the Speed item is disabled while a crawl runs and enabled
		// again once it ends.
		assertFalse(AppDriver.menuItem(window, "Configuration", "Speed").isEnabled());
		List<String> crawled = awaitCrawl();
		// With n distinct requests the crawl must take at least (n − 2) × 500 ms; for example, 8
		// requests need at least 3000 ms.
		assertTrue(System.currentTimeMillis() - started >= (crawled.size() - 2) * 500L);
		assertTrue(AppDriver.menuItem(window, "Configuration", "Speed").isEnabled());
	}

	@Test
	public void spiderOptionsLeaveOutImagesAndPagesBelowTheDepthLimit() {
		config.mPersistableState.mCrawlConfig.mCheckImages = false;
		config.mPersistableState.mCrawlConfig.mLimitSearchDepth = true;
		// Depth 1 keeps the root's direct links, such as /a.html, but not /a/deep.html, which is
		// two links down.
		config.mPersistableState.mCrawlConfig.mSearchDepthLimit = 1;
		List<String> crawled = crawl();
		assertTrue(crawled.toString(), crawled.contains("/a.html") && !crawled.contains("/a/deep.html") && !crawled.contains("/i.png"));
	}
}
