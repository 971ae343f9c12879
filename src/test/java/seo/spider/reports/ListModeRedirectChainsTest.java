/*
 * Switches the app to list mode and enters two URLs by hand through the Upload List popup: /old,
 * which starts the redirect chain /old → /mid → /new, and /a, a page that links to /old. After the
 * crawl, the Redirect Chains report is saved as CSV and must hold exactly one row per listed
 * address, each row starting with the address itself rather than a source page.
 */
package seo.spider.reports;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.ui.AppDriver;
import seo.spider.ui.ExportTest;
import seo.spider.ui.SEOSpiderUI;

/** Reports > Redirect Chains in list mode: one row for each listed address, with no source column. */
public class ListModeRedirectChainsTest {

	@Test
	public void listModeRedirectChainsHaveOneRowForEachListedAddress() throws Exception {
		LocalSite site = new LocalSite().page("/new", "<html><head><title>New</title></head><body>new</body></html>")
				.page("/a", "<html><head><title>A</title></head><body><a href=\"/old\">Old</a></body></html>");
		// Two 301 hops; the final page is served normally.
		site.redirect("/old", "/mid").redirect("/mid", "/new");
		SEOSpiderUI window = AppDriver.start();
		AppDriver.menu(window, "Mode", "List");
		JButton upload = AppDriver.find(window, JButton.class, b -> "Upload List".equals(b.getText()) && b.isShowing());
		// The click is queued with invokeLater, so the test thread is free to go on and read the
		// popup it opens.
		SwingUtilities.invokeLater(upload::doClick);
		// The first element of the menu selection path is the popup the Upload List button opened.
		JPopupMenu popup = AppDriver.onEdt(() -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
		JMenuItem manual = AppDriver.find(popup, JMenuItem.class, i -> "Enter Manually...".equals(i.getText()));
		// Enter Manually opens a dialog, so this click is queued too, and the test then waits for
		// a dialog that has a Next button.
		SwingUtilities.invokeLater(manual::doClick);
		AppDriver.waitFor("URL List", () -> AppDriver.dialogWith("Next") != null, 10000);
		JDialog list = AppDriver.dialogWith("Next");
		// One URL per line, ending with a newline.
		AppDriver.onEdt(() -> AppDriver.find(list, JTextArea.class, t -> true).setText(site.url("/old") + "\n" + site.url("/a") + "\n"));
		AppDriver.click(list, "Next");
		// The reading dialog's OK button stays disabled until the list has been read, so the wait
		// also requires it to be enabled.
		AppDriver.waitFor("Reading File", () -> AppDriver.dialogWith("OK") != null
				&& AppDriver.find(AppDriver.dialogWith("OK"), JButton.class, b -> "OK".equals(b.getText())).isEnabled(), 10000);
		AppDriver.click(AppDriver.dialogWith("OK"), "OK");
		ExportTest.waitForCrawl(2);

		AppDriver.menu(window, "Reports", "Redirect Chains");
		File file = new File(Files.createTempDirectory("list").toFile(), "chains.csv");
		ExportTest.saveAs(file);
		List<List<String>> rows = ExportTest.read(file);
		// Row 1 holds the column titles, and data starts at row 2.
		assertEquals(Arrays.asList("Address", "Number of Redirects"), rows.get(1).subList(0, 2));
		// Lite leaves "Always Follow Redirects" off, so a listed address is fetched alone and its chain holds the first hop.
		assertEquals(Arrays.asList(site.url("/old"), "1", "false", "text/html", "301", "Moved Permanently", site.url("/mid")),
				ExportTest.rowsWith(rows, site.url("/old")).get(0));
		// /a leads nowhere, so it has zero redirects but still gets a row.
		assertEquals(Arrays.asList(site.url("/a"), "0", "false"), ExportTest.rowsWith(rows, site.url("/a")).get(0).subList(0, 3));
		// Two data rows under the two leading rows: /mid and /new, reached through /old, get no
		// rows of their own.
		assertEquals(4, rows.size());
	}
}
