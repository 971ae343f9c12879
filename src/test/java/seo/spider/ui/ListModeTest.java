/*
 * Starts the program in List mode with a local site where each of nine folders has pages 1 to 3,
 * and each page links to /unlisted. URL lists are then fed in from seven file formats, from the
 * manual entry box and from the clipboard. A log4j appender on the UrlListReader logger collects
 * messages into refused, so each file case can check that its bad line was reported. crawlAndCheck
 * compares the Reading File log with the expected URLs, presses OK, waits for the crawl and
 * matches the paths requested under that folder. All cases share one window and site, so requests
 * are told apart by folder, and /unlisted must never be requested.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.reader.UrlListReader;
import seo.spider.ui.popup.PopupButton;

/** List mode: URL lists read from each file format, typed or pasted, and only those URLs crawled. */
public class ListModeTest {

	/**
	 * Each list carries this line once, and no reader should take it as a URL.
	 */
	private static final String BAD = "not a url";
	private static LocalSite site;
	private static SEOSpiderUI window;
	/**
	 * Filled by the appender on whatever thread logs, and cleared and read by the test thread,
	 * hence a concurrent list.
	 */
	private static final List<String> refused = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void startInListMode() throws IOException {
		site = new LocalSite();
		for (String folder : new String[] { "txt", "csv", "iso", "utf16", "xls", "xlsx", "xml", "typed", "pasted" }) {
			for (int i = 1; i <= 3; i++) {
				site.page("/" + folder + "/" + i, "<html><head><title>" + folder + i + "</title></head><body><a href=\"/unlisted\">x</a></body></html>");
			}
		}
		window = AppDriver.start();
		Logger reader = Logger.getLogger(UrlListReader.class.getName());
		// Set to DEBUG so the logger passes messages down to debug level on to the appender.
		reader.setLevel(Level.DEBUG);
		reader.addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				refused.add(event.getRenderedMessage());
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		});
		// The mode is switched after the appender is in place.
		AppDriver.menu(window, "Mode", "List");
	}

	@AfterClass
	public static void stopSite() {
		site.close();
	}

	@Test
	public void eachListFileIsReadWithItsBadLineRefusedAndOnlyItsUrlsCrawled() throws Exception {
		File dir = Files.createTempDirectory("lists").toFile();
		// text with a byte order mark, which must not spoil the first url
		File txt = new File(dir, "list.txt");
		// The BOM is written as UTF-8 bytes ahead of the first URL.
		Files.write(txt.toPath(), ("\uFEFF" + url("txt", 1) + "\n" + BAD + "\n" + url("txt", 2) + "\n" + url("txt", 3) + "\n").getBytes(StandardCharsets.UTF_8));
		File csv = new File(dir, "list.csv");
		// Two URLs share the first line, separated by a comma, so the reader must split cells.
		Files.write(csv.toPath(), (url("csv", 1) + "," + url("csv", 2) + "\n" + BAD + "\n" + url("csv", 3) + "\n").getBytes(StandardCharsets.UTF_8));
		File iso = new File(dir, "iso.csv");
		// ISO-8859-15 stores the euro sign in the query as a single non-UTF-8 byte, so the reader
		// must decode that encoding.
		Files.write(iso.toPath(), (url("iso", 1) + "\n" + BAD + "\n" + url("iso", 2) + "\n" + url("iso", 3) + "?q=\u20ac\n").getBytes("ISO-8859-15"));
		// The crawler requests this query percent-encoded as UTF-8, so the page is served under
		// that form.
		site.page("/iso/3?q=%E2%82%AC", "<html><head><title>euro</title></head><body></body></html>");
		File utf16 = new File(dir, "export.csv");
		// UTF-16LE with a BOM, tab-separated cells and CRLF line ends. The bad value shares a row
		// with the third URL.
		Files.write(utf16.toPath(), ("\uFEFF" + url("utf16", 1) + "\t" + url("utf16", 2) + "\r\n" + BAD + "\t" + url("utf16", 3) + "\r\n").getBytes(StandardCharsets.UTF_16LE));
		File xls = new File(dir, "list.xls");
		sheet(new HSSFWorkbook(), xls, "xls");
		File xlsx = new File(dir, "list.xlsx");
		sheet(new XSSFWorkbook(), xlsx, "xlsx");
		File xml = new File(dir, "sitemap.xml");
		// The sitemap pads the second loc with spaces, and it carries a lastmod element that is
		// not a URL.
		Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><urlset xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\">"
				+ "<url><loc>" + url("xml", 1) + "</loc><lastmod>2020-01-01</lastmod></url><url><loc>" + BAD + "</loc></url>"
				+ "<url><loc> " + url("xml", 2) + " </loc></url><url><loc>" + url("xml", 3) + "</loc></url></urlset>").getBytes(StandardCharsets.UTF_8));

		// Each case is the file, the chooser filter to pick, and the site folder of its URLs.
		Object[][] cases = {
				{ txt, "Text (*.txt)", "txt" },
				{ csv, "Comma Separated Values (.csv)", "csv" },
				{ iso, "Windows Comma Separated Values (.csv)", "iso" },
				{ utf16, "Unicode Text - AdWords Editor (*.csv)", "utf16" },
				{ xls, "Excel 97-2004 Workbook (.xls)", "xls" },
				{ xlsx, "Excel Workbook (.xlsx)", "xlsx" },
				{ xml, "SiteMap (.xml)", "xml" } };
		for (Object[] c : cases) {
			String folder = (String) c[2];
			// Cleared so that only this file's refusal counts.
			refused.clear();
			popupItem("From a File...");
			AppDriver.chooseFile((File) c[0], (String) c[1]);
			List<String> expected = new ArrayList<>(Arrays.asList(url(folder, 1), url(folder, 2), url(folder, 3)));
			if (folder.equals("iso")) {
				// The log and the crawl hold the third URL with the decoded euro sign.
				expected.set(2, url(folder, 3) + "?q=\u20ac");
			}
			crawlAndCheck(folder, expected);
			// The refusal message names the bad value, followed by " from file ".
			assertTrue(folder + " refused " + refused, refused.stream().anyMatch(m -> m.startsWith("Failed to add url " + BAD + " from file ")));
		}
		// No file case may lead the crawl to the /unlisted link on the listed pages.
		assertTrue(site.distinctRequested().stream().noneMatch(p -> p.startsWith("/unlisted")));
	}

	@Test
	public void typedAndPastedListsAreCrawled() throws Exception {
		popupItem("Enter Manually...");
		JDialog entry = AppDriver.waitForDialog("URL List");
		AppDriver.onEdt(() -> AppDriver.find(entry, JTextArea.class, a -> true).setText(url("typed", 1) + "\n" + BAD + "\n" + url("typed", 2) + "\n" + url("typed", 3)));
		AppDriver.click(entry, "Next");
		crawlAndCheck("typed", Arrays.asList(url("typed", 1), url("typed", 2), url("typed", 3)));

		AppDriver.onEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
				new StringSelection(url("pasted", 1) + "\r\n" + url("pasted", 2) + "\r\n" + BAD + "\r\n" + url("pasted", 3)), null));
		popupItem("Paste");
		crawlAndCheck("pasted", Arrays.asList(url("pasted", 1), url("pasted", 2), url("pasted", 3)));
	}

	private static String url(String folder, int i) {
		return site.url("/" + folder + "/" + i);
	}

	/** Column A holds the urls and the bad line; the second url is rich text in the .xlsx. */
	private static void sheet(Workbook book, File file, String folder) throws IOException {
		Sheet sheet = book.createSheet("urls");
		sheet.createRow(0).createCell(0).setCellValue(url(folder, 1));
		if (book instanceof XSSFWorkbook) {
			XSSFRichTextString rich = new XSSFRichTextString();
			XSSFFont bold = ((XSSFWorkbook) book).createFont();
			bold.setBold(true);
			// The first ten characters are bold and the rest plain, so the cell holds two runs
			// that the reader must join into one URL.
			rich.append(url(folder, 2).substring(0, 10), bold);
			rich.append(url(folder, 2).substring(10));
			sheet.createRow(1).createCell(0).setCellValue(rich);
		} else {
			sheet.createRow(1).createCell(0).setCellValue(url(folder, 2));
		}
		sheet.createRow(2).createCell(0).setCellValue(BAD);
		sheet.createRow(3).createCell(0).setCellValue(url(folder, 3));
		try (OutputStream out = new FileOutputStream(file)) {
			book.write(out);
		}
	}

	/** Clicks an item of the Upload List button's popup menu. */
	private static void popupItem(String label) {
		JButton upload = AppDriver.onEdt(() -> AppDriver.find(window, JButton.class, b -> "Upload List".equals(b.getText()) && b.isShowing()));
		PopupButton popup = null;
		// The PopupButton is found among the button's listeners because it holds the menu in its
		// field named menu.
		for (ActionListener l : upload.getActionListeners()) {
			if (l instanceof PopupButton) {
				popup = (PopupButton) l;
			}
		}
		JPopupMenu menu = AppDriver.field(popup, "menu");
		JMenuItem item = AppDriver.onEdt(() -> AppDriver.find(menu, JMenuItem.class, i -> label.equals(i.getText())));
		// invokeLater keeps this thread free to drive the chooser or dialog that the item opens.
		SwingUtilities.invokeLater(item::doClick);
	}

	/** Waits for the Reading File window to finish, checks its log, presses OK and waits for the crawl to end. */
	private static void crawlAndCheck(String folder, List<String> expected) {
		JDialog reading = AppDriver.waitForDialog("Reading File");
		JButton ok = AppDriver.onEdt(() -> AppDriver.find(reading, JButton.class, b -> "OK".equals(b.getText())));
		// The OK button is enabled only once reading has finished.
		AppDriver.waitFor(folder + " read", ok::isEnabled, 20000);
		List<String> log = AppDriver.readingLog(reading);
		List<String> shown = new ArrayList<>(expected);
		shown.add(0, "Started reading");
		// The log runs from "Started reading", through the three URLs, to a completed line that
		// counts 3, so the bad line must not be listed.
		shown.add("Completed reading, found 3 urls");
		assertEquals(folder, shown, log);
		AppDriver.click(reading, "OK");
		JButton control = AppDriver.field(AppDriver.field(window, "mSpiderControlPanel"), "controlButton");
		AppDriver.waitFor(folder + " crawl", () -> "Start".equals(control.getText()), 30000);
		List<String> paths = expected.stream().map(u -> u.substring(u.indexOf("/", 8))).collect(Collectors.toList());
		assertEquals(folder, paths, site.distinctRequested().stream().filter(p -> p.startsWith("/" + folder + "/"))
				.map(p -> URLDecoder.decode(p, StandardCharsets.UTF_8)).sorted().collect(Collectors.toList()));
	}
}
