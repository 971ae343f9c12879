/*
 * Reuses the site and crawl that ExportTest.crawlSite sets up, then saves each Bulk Export and
 * Reports item through the Save As flow and checks chosen rows of the file read back. All files go
 * into one temporary folder, with extensions that vary among csv, xls and xlsx. The first data row
 * is index 2 in every export, so row counts include two leading rows.
 */
package seo.spider.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static seo.spider.ui.ExportTest.read;
import static seo.spider.ui.ExportTest.rowsWith;
import static seo.spider.ui.ExportTest.saveAs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.ui.AppDriver;
import seo.spider.ui.ExportTest;
import seo.spider.ui.SEOSpiderUI;

/** Bulk Export and Reports menus, after a crawl of a local site. */
public class ReportsTest {

	static LocalSite site;
	static SEOSpiderUI window;
	static File folder;

	@BeforeClass
	public static void crawl() throws Exception {
		// One crawl serves every test; the tests only read its results, so their order doesn't
		// matter.
		site = ExportTest.crawlSite();
		window = AppDriver.mainWindow();
		folder = Files.createTempDirectory("reports").toFile();
	}

	/**
	 * Opens the menu path, answers the save dialog with a file in the shared folder and returns
	 * the rows read back from it.
	 */
	private static List<List<String>> export(String name, String... menu) throws Exception {
		AppDriver.menu(window, menu);
		File file = new File(folder, name);
		saveAs(file);
		return read(file);
	}

	private String url(String path) {
		return site.url(path);
	}

	@Test
	public void bulkExportWritesInlinksOutlinksAnchorsImagesAndFilterInlinks() throws Exception {
		List<List<String>> rows = export("4xx.xls", "Bulk Export", "Response Codes", "Client Error (4xx) Inlinks");
		// Two 404 inlinks under the two leading rows: links to /missing from / and from /b.
		assertEquals(4, rows.size());
		assertEquals(1, rowsWith(rows, "HREF", url("/"), url("/missing"), "Broken", "404").size());
		assertEquals(1, rowsWith(rows, "HREF", url("/b"), url("/missing"), "Broken again", "404").size());

		rows = export("all.csv", "Bulk Export", "All Inlinks");
		assertEquals(1, rowsWith(rows, "HREF", url("/a"), url("/b"), "Beta").size());
		assertEquals(1, rowsWith(rows, "IMG", url("/"), url("/pic.png"), "Pic").size());

		rows = export("out.csv", "Bulk Export", "All Outlinks");
		assertEquals(1, rowsWith(rows, "HREF", url("/"), url("/old"), "Old", "301").size());
		assertEquals(1, rowsWith(rows, "IMG", url("/"), url("/noalt.png")).size());

		rows = export("anchors.csv", "Bulk Export", "All Anchor Text");
		// The anchor texts are sorted, so the list is alphabetical; Redirect appears twice because
		// two links use that text.
		assertEquals(Arrays.asList("Alpha", "Beta", "Broken", "Broken again", "Old", "Redirect", "Redirect"), anchors(rows));

		rows = export("images.csv", "Bulk Export", "Images", "All Images");
		assertEquals(4, rows.size());
		// An empty alt value is written as an empty cell.
		assertEquals(1, rowsWith(rows, "IMG", url("/"), url("/noalt.png"), "").size());

		rows = export("noalt.csv", "Bulk Export", "Images", "Images Missing Alt Text");
		assertEquals(Arrays.asList(url("/"), url("/noalt.png"), ""), rows.get(2));
		assertEquals(3, rows.size());

		rows = export("canonicalised.csv", "Bulk Export", "Directives", "Canonicalised Inlinks");
		// Both Canonicalised Inlinks and Filter 1 Inlinks list only the HREF from / to /a.
		assertEquals(Arrays.asList("HREF", url("/"), url("/a"), "", "Alpha", "200", "OK", "true"), rows.get(2));
		assertEquals(3, rows.size());

		rows = export("custom.csv", "Bulk Export", "Custom", "Filter 1 Inlinks");
		assertEquals(Arrays.asList("HREF", url("/"), url("/a"), "", "Alpha", "200", "OK", "true"), rows.get(2));
		assertEquals(3, rows.size());
	}

	/**
	 * Skips the two leading rows, collects the anchor column, index 4, of each data row and sorts
	 * the values.
	 */
	private static List<String> anchors(List<List<String>> rows) {
		List<String> values = new java.util.ArrayList<>();
		for (List<String> row : rows.subList(2, rows.size())) {
			values.add(row.get(4));
		}
		java.util.Collections.sort(values);
		return values;
	}

	@Test
	public void reportsWriteTheOverviewTheRedirectChainAndTheCanonicalErrors() throws Exception {
		List<List<String>> rows = export("overview.csv", "Reports", "Crawl Overview");
		assertEquals(1, rowsWith(rows, "Site Crawled", url("/")).size());
		// The crawl encountered 10 URIs in total.
		assertEquals(1, rowsWith(rows, "Total URI Encountered", "10").size());

		rows = export("chains.xlsx", "Reports", "Redirect Chains");
		assertEquals(3, rows.size());
		// The chain from / through /old has two redirects; the values at indexes 5, 7, 9, 11 and
		// 13 trace it as 301, /mid, 301, /new and finally 200.
		assertEquals(Arrays.asList(url("/"), url("/old"), "2", "false"), rows.get(2).subList(0, 4));
		assertEquals(Arrays.asList("301", url("/mid"), "301", url("/new"), "200"), Arrays.asList(rows.get(2).get(5),
				rows.get(2).get(7), rows.get(2).get(9), rows.get(2).get(11), rows.get(2).get(13)));

		rows = export("canonicals.xls", "Reports", "Canonical Errors");
		// /a declares /gone as its canonical, and /gone answers 404.
		assertEquals(Arrays.asList("CANONICAL", url("/a"), url("/gone"), "", "", "404"), rows.get(2).subList(0, 6));
		assertEquals(3, rows.size());
	}

	@Test
	public void serpSummaryWritesTheChosenFilter() throws Exception {
		// SERP Summary asks for a filter in a dialog with a Next button before saving.
		AppDriver.menu(window, "Reports", "SERP Summary");
		AppDriver.waitFor("SERP filter", () -> AppDriver.dialogWith("Next") != null, 10000);
		JDialog dialog = AppDriver.dialogWith("Next");
		JComboBox<?> filters = AppDriver.find(dialog, JComboBox.class, c -> true);
		AppDriver.onEdt(() -> filters.setSelectedItem("Meta Description - Missing"));
		// Confirms that the combo box accepted the entry set on the event thread.
		assertEquals("Meta Description - Missing", filters.getSelectedItem());
		AppDriver.click(dialog, "Next");
		File file = new File(folder, "serp.csv");
		saveAs(file);
		List<List<String>> rows = read(file);
		assertEquals(1, rowsWith(rows, "Filter: Meta Description - Missing").size());
		List<String> a = rowsWith(rows, url("/a")).get(0);
		// For /a, columns 1 and 2 are A and 1, and column 3 must be a positive number.
		assertEquals(Arrays.asList("A", "1"), a.subList(1, 3));
		assertTrue(Integer.parseInt(a.get(3)) > 0);
		// Only pages in the chosen filter are listed, and the root is not among them.
		assertEquals(0, rowsWith(rows, url("/")).size());
	}
}
