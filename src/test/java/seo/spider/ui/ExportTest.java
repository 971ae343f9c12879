/*
 * Checks the tab export, the right-click exports and the crawl path report against one crawl of a
 * small local site. The site has a broken link, a two-step redirect chain, a canonical that points
 * to a missing page, and two images. crawl runs once for the class, and every test then shares the
 * window and a temporary folder. Each export opens a file chooser. saveAs picks the format from
 * the file's suffix, approves the file and waits on the report runner's executor, and read then
 * parses the result as CSV or workbook rows. The chooser carries the folder and format of one save
 * into the next export, and the tests assert this.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import au.com.bytecode.opencsv.CSVReader;
import seo.spider.LocalSite;
import seo.spider.rownumbertable.RowNumberTableModel;
import seo.spider.ui.filter.FileExtensionFilter;

/** Tab export, right-click export of a details table and the crawl path report, after a crawl of a local site. */
public class ExportTest {

	/**
	 * Set once by crawl and shared by every test in the class.
	 */
	static LocalSite site;
	static SEOSpiderUI window;
	static ResultsExporter exporter;
	static File folder;

	@BeforeClass
	public static void crawl() throws Exception {
		site = crawlSite();
		window = AppDriver.mainWindow();
		exporter = AppDriver.field(window, "uiManager");
		folder = Files.createTempDirectory("exports").toFile();
	}

	/** Serves a small site, starts the program crawling it and waits until the crawl is over. */
	public static LocalSite crawlSite() throws Exception {
		LocalSite s = new LocalSite();
		s.page("/", "<html><head><title>Home</title><meta name=\"description\" content=\"The home page\"></head><body>"
				+ "<a href=\"/a\">Alpha</a> <a href=\"/missing\">Broken</a> <a href=\"/old\">Old</a>"
				+ "<img src=\"/noalt.png\"><img src=\"/pic.png\" alt=\"Pic\"></body></html>");
		s.page("/a", "<html><head><title>A</title><link rel=\"canonical\" href=\"/gone\"></head><body><a href=\"/b\">Beta</a></body></html>");
		s.page("/b", "<html><head><title>B</title></head><body><a href=\"/missing\">Broken again</a></body></html>");
		s.page("/new", "<html><head><title>New</title></head><body>new</body></html>");
		// Chain /old to /mid to /new, so both hops are crawled.
		s.redirect("/old", "/mid").redirect("/mid", "/new");
		s.raw("/noalt.png", 200, "image/png", "png").raw("/pic.png", 200, "image/png", "png");
		SEOSpiderUI w = AppDriver.start();
		ResultsExporter e = AppDriver.field(w, "uiManager");
		SpiderControlPanel control = AppDriver.field(w, "mSpiderControlPanel");
		// Custom filter 1 finds the pages that contain "Beta".
		control.spiderConfig.mPersistableState.mCustomConfig.getFilter(0).mText = "Beta";
		// The crawl is started on the event thread.
		AppDriver.onEdt(() -> control.startCrawl(s.url("/")));
		// Ten addresses: /, /a, /b, /missing, /old, /mid, /new, /gone from the canonical, and the
		// two images.
		waitForCrawl(10);
		return s;
	}

	/** Waits until the crawl holds this many addresses and has stopped. */
	public static void waitForCrawl(int addresses) {
		ResultsExporter e = AppDriver.field(AppDriver.mainWindow(), "uiManager");
		SpiderControlPanel control = AppDriver.field(AppDriver.mainWindow(), "mSpiderControlPanel");
		// Both conditions are needed, because the address count can be reached before the spider
		// reports that it has stopped.
		AppDriver.waitFor("the crawl", () -> e.crawlResults.getState().urlMap.size() == addresses
				&& !control.mUIStateCoodinator.spiderRunning, 30000);
		AppDriver.idle();
	}

	/** The showing file chooser. */
	public static JFileChooser chooser() {
		AppDriver.waitFor("file chooser", () -> AppDriver.chooser() != null, 10000);
		return AppDriver.chooser();
	}

	/** Picks the format of the file's suffix in the showing chooser, approves the file and waits until it is written. */
	public static void saveAs(File file) throws Exception {
		JFileChooser c = chooser();
		AppDriver.onEdt(() -> {
			// Every filter is cast to FileExtensionFilter. A name whose suffix matches no filter,
			// such as "codes", leaves the filter that is already selected.
			for (FileFilter f : c.getChoosableFileFilters()) {
				if (file.getName().endsWith("." + ((FileExtensionFilter) f).extension)) {
					c.setFileFilter(f);
				}
			}
			c.setSelectedFile(file);
			c.approveSelection();
		});
		AppDriver.waitFor("chooser closed", () -> !c.isShowing(), 10000);
		AppDriver.idle();
		ResultsExporter e = AppDriver.field(AppDriver.mainWindow(), "uiManager");
		// An empty task is submitted to the report runner's executor, and get blocks until the
		// executor has run it. That is taken as the point where the export has been written.
		e.reportRunner.executor.submit(() -> { }).get();
	}

	/** The rows of a CSV, XLS or XLSX file, as text. */
	public static List<List<String>> read(File file) throws Exception {
		List<List<String>> rows = new ArrayList<>();
		// The file's suffix decides the parser. Anything other than .csv goes to WorkbookFactory,
		// which opens both .xls and .xlsx.
		if (file.getName().endsWith(".csv")) {
			try (CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
				for (String[] row : reader.readAll()) {
					rows.add(Arrays.asList(row));
				}
			}
			return rows;
		}
		DataFormatter format = new DataFormatter();
		try (Workbook book = WorkbookFactory.create(file)) {
			// Only the first sheet is read.
			for (Row row : book.getSheetAt(0)) {
				List<String> cells = new ArrayList<>();
				// getLastCellNum is one past the last cell index, so the loop covers each column
				// up to the last. DataFormatter turns a missing cell into an empty string.
				for (int i = 0; i < row.getLastCellNum(); i++) {
					cells.add(format.formatCellValue(row.getCell(i)));
				}
				rows.add(cells);
			}
		}
		return rows;
	}

	/** The rows whose cells include all these values. */
	public static List<List<String>> rowsWith(List<List<String>> rows, String... values) {
		List<List<String>> found = new ArrayList<>();
		for (List<String> row : rows) {
			// containsAll ignores the order of the values and where they sit in the row.
			if (row.containsAll(Arrays.asList(values))) {
				found.add(row);
			}
		}
		return found;
	}

	private static JTabbedPane resultTabs() {
		// The results pane is told apart from any other tabbed pane by its Response Codes tab.
		return AppDriver.find(window, JTabbedPane.class, t -> t.indexOfTab("Response Codes") >= 0);
	}

	private static void clickTabExport() {
		JTabbedPane tabs = resultTabs();
		AppDriver.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("Response Codes")));
		AppDriver.click((java.awt.Container) tabs.getSelectedComponent(), "Export");
	}

	@Test
	public void tabExportWritesCsvXlsAndXlsxWithTheSameRowsAndRemembersFolderAndFormat() throws Exception {
		clickTabExport();
		// CSV is the format offered first.
		assertEquals("Comma Separated Values (.csv)", chooser().getFileFilter().getDescription());
		saveAs(new File(folder, "codes.xls"));
		clickTabExport();
		// The chooser must reopen in the folder of the last save, with the format that save used.
		assertEquals(folder, chooser().getCurrentDirectory());
		assertEquals("Excel 97-2004 Workbook (.xls)", chooser().getFileFilter().getDescription());
		// A name typed without a suffix gets the suffix of the chosen format.
		AppDriver.onEdt(() -> chooser().setFileFilter(chooser().getChoosableFileFilters()[2]));
		// No filter matches a name without a suffix, so the third format chosen above stays
		// selected. The file must come out as codes.xlsx, which is checked below.
		saveAs(new File(folder, "codes"));
		clickTabExport();
		saveAs(new File(folder, "codes.csv"));

		List<List<String>> rows = read(new File(folder, "codes.csv"));
		assertEquals(12, rows.size());
		assertEquals(1, rowsWith(rows, site.url("/missing"), "404").size());
		// All three formats must hold the same text rows as the CSV.
		assertEquals(rows, read(new File(folder, "codes.xls")));
		assertFalse(new File(folder, "codes").exists());
		assertEquals(rows, read(new File(folder, "codes.xlsx")));
	}

	@Test
	public void aFailedExportShowsItsErrorAndKeepsTheSavedFormat() throws Exception {
		clickTabExport();
		String format = chooser().getFileFilter().getDescription();
		// The folder does not exist, so writing the file fails.
		saveAs(new File(folder, "no-such-folder/codes.xls"));
		JDialog failed = AppDriver.waitForDialog("Export Failed");
		assertTrue(String.valueOf(AppDriver.find(failed, JOptionPane.class, p -> true).getMessage()).contains("codes.xls"));
		AppDriver.click(failed, "OK");
		clickTabExport();
		// A failed save must not change the remembered format.
		assertEquals(format, chooser().getFileFilter().getDescription());
		// Cancelled so that no chooser is left open for the next test.
		AppDriver.onEdt(() -> chooser().cancelSelection());
	}

	/** Selects the row of this address in the Response Codes table and opens its right-click menu. */
	private static JPopupMenu rightClick(String address) {
		JTabbedPane tabs = resultTabs();
		AppDriver.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("Response Codes")));
		JTable table = AppDriver.find((java.awt.Container) tabs.getSelectedComponent(), JTable.class,
				t -> !(t.getModel() instanceof RowNumberTableModel) && t.isShowing());
		AppDriver.onEdt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				// Column 0 holds the address.
				if (address.equals(table.getValueAt(r, 0))) {
					table.setRowSelectionInterval(r, r);
					java.awt.Rectangle cell = table.getCellRect(r, 0, true);
					// A right-button press with popupTrigger set, aimed two pixels inside the
					// cell, opens the table's popup menu the way a real right click would.
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
							InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
				}
			}
		});
		// The first element of the menu selection path is the popup that is now open.
		return AppDriver.onEdt(() -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
	}

	/** Clicks Export, then the item of this label, in the right-click menu of the address, saves to a file of this name and reads it back. */
	private static List<List<String>> exportFromRightClick(String address, String label, String fileName) throws Exception {
		JMenu export = AppDriver.find(rightClick(address), JMenu.class, m -> "Export".equals(m.getText()));
		JMenuItem item = AppDriver.find(export, JMenuItem.class, i -> label.equals(i.getText()));
		// invokeLater keeps this thread free to drive the file chooser that the item opens.
		SwingUtilities.invokeLater(item::doClick);
		File file = new File(folder, fileName);
		saveAs(file);
		return read(file);
	}

	@Test
	public void rightClickExportWritesTheInlinksOfTheSelectedUrl() throws Exception {
		List<List<String>> rows = exportFromRightClick(site.url("/missing"), "Inlinks", "inlinks.csv");
		assertEquals(4, rows.size());
		// /missing is linked from / as "Broken" and from /b as "Broken again", and each of these
		// links must appear exactly once.
		assertEquals(1, rowsWith(rows, site.url("/"), site.url("/missing"), "Broken").size());
		assertEquals(1, rowsWith(rows, site.url("/b"), site.url("/missing"), "Broken again").size());
	}

	@Test
	public void crawlPathReportListsThePagesFromTheStartUrlToTheSelectedUrl() throws Exception {
		List<List<String>> rows = exportFromRightClick(site.url("/b"), "Crawl Path Report", "path.csv");
		// The path rows start at the third row: depth 0 is /, 1 is /a and 2 is /b. Five rows in
		// all means nothing follows /b.
		assertEquals(Arrays.asList("0", site.url("/"), "200", "OK"), rows.get(2));
		assertEquals(Arrays.asList("1", site.url("/a"), "200", "OK"), rows.get(3));
		assertEquals(Arrays.asList("2", site.url("/b"), "200", "OK"), rows.get(4));
		assertEquals(5, rows.size());

		// /gone is reached only through the canonical of /a
		rows = exportFromRightClick(site.url("/gone"), "Crawl Path Report", "canonical-path.csv");
		assertEquals(site.url("/a"), rows.get(3).get(1));
		assertEquals(Arrays.asList("2", site.url("/gone"), "404", "Not Found"), rows.get(4));
		assertEquals(5, rows.size());
	}
}
