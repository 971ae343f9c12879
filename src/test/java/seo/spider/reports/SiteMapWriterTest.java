/*
 * Crawls a four-page site once from the command line, then runs SiteMapWriter directly on the
 * window's ResultsManager, with a listener that collects error messages. Lowering the writer's
 * per-file URL or byte limit forces it to split the URLs across sitemap.xml, sitemap1.xml and so
 * on, plus a sitemapindex.xml that lists each part. describe parses every output file and counts
 * its loc elements.
 */
package seo.spider.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import seo.spider.LocalSite;
import seo.spider.results.ResultsManager;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.spider.StateStoreUpdateData;
import seo.spider.ui.AppDriver;
import seo.spider.ui.SEOSpiderUI;

/** The writer the Sitemaps menu queues, with its per-file limits lowered: the output splits into numbered files and an index. */
public class SiteMapWriterTest {

	static LocalSite site;
	static ResultsManager results;

	@BeforeClass
	public static void crawl() throws Exception {
		// Four pages in all: the root and the three it links to.
		site = new LocalSite().page("/", "<html><body><a href=\"/a\">a</a> <a href=\"/b\">b</a> <a href=\"/c\">c</a></body></html>");
		for (String page : new String[] { "/a", "/b", "/c" }) {
			site.page(page, "<html><body>" + page + "</body></html>");
		}
		SEOSpiderUI window = AppDriver.start("-c", site.url("/"));
		JButton control = AppDriver.field(AppDriver.field(window, "mSpiderControlPanel"), "controlButton");
		// The crawl counts as done once /c has been requested and the control button reads Start
		// again.
		AppDriver.waitFor("crawl end", () -> site.requested.contains("/c") && "Start".equals(control.getText()), 30000);
		results = AppDriver.field(window, "resultsManager");
	}

	@AfterClass
	public static void stop() {
		site.close();
	}

	@Test
	public void loweredLimitsSplitTheSitemapIntoNumberedFilesWithAnIndex() throws Exception {
		File dir = Files.createTempDirectory("sitemap").toFile();
		// With a 3-URL limit, four pages give sitemap.xml with 3 and sitemap1.xml with 1, and the
		// index lists both; the byte limit, 9437184 or 9 × 1024 × 1024, is never reached.
		assertEquals("[]", write(new File(dir, "sitemap.xml"), 3, 9437184));
		assertEquals("[sitemap.xml 3, sitemap1.xml 1, sitemapindex.xml 2]", describe(dir));
		String index = new String(Files.readAllBytes(new File(dir, "sitemapindex.xml").toPath()), "UTF-8");
		// The index gives each part's location under the crawled site's URL.
		assertTrue(index, index.contains("<loc>" + site.url("/sitemap.xml") + "</loc>") && index.contains("<loc>" + site.url("/sitemap1.xml") + "</loc>"));

		dir = Files.createTempDirectory("sitemap").toFile();
		// A 1-byte limit puts each URL in its own file: four files, and an index with 4 entries.
		assertEquals("[]", write(new File(dir, "sitemap.xml"), 50000, 1));
		assertEquals("[sitemap.xml 1, sitemap1.xml 1, sitemap2.xml 1, sitemap3.xml 1, sitemapindex.xml 4]", describe(dir));
	}

	@Test
	public void aFileThatCannotBeWrittenReachesTheListenerAsAnError() throws Exception {
		// The test relies on this folder being absent, so opening the file fails and the listener
		// receives a message naming FileNotFoundException.
		assertTrue(write(new File("/nonexistent-folder/sitemap.xml"), 50000, 9437184).contains("FileNotFoundException"));
	}

	/** Runs the writer with these limits and returns the errors its listener received. */
	static String write(File file, int maxUrls, int maxBytes) {
		List<String> errors = new ArrayList<>();
		// Only onError records anything; status updates and completion are ignored.
		SiteMapWriter writer = new SiteMapWriter(new SiteMapReportParams(results, file, new ReportListener() {
			public void onStatus(StateStoreUpdateData update) {
			}

			public void onComplete() {
			}

			public void onError(ReportError err) {
				errors.add(err.message);
			}
		}, new SiteMapConfig()));
		// The limits are set after construction and before run, and run is called on the test's
		// own thread.
		writer.sf.maxUrlsPerSitemap = maxUrls;
		writer.sf.maxBytesPerSitemap = maxBytes;
		writer.run();
		return errors.toString();
	}

	/** Each file of the folder, sorted, with the number of loc entries it holds; parsing proves it well-formed. */
	static String describe(File dir) throws Exception {
		List<String> result = new ArrayList<>();
		String[] names = dir.list();
		// Sorted so that sitemap.xml comes before sitemap1.xml and the index comes last.
		Arrays.sort(names);
		for (String name : names) {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, name));
			result.add(name + " " + doc.getElementsByTagName("loc").getLength());
		}
		return result.toString();
	}
}
