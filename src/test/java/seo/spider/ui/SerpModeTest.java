/*
 * Switches a started window to SERP mode, then reads files through Upload File and checks what
 * lands in the Page Titles and Meta Description tabs. read drives the file chooser and waits for
 * the Reading File log to finish. upload also expects three lines, confirms them and waits for the
 * spider to go back to idle. assertTabs then compares each row's text, length and pixel width with
 * what the default snippet style measures, and the site's empty request record shows that nothing
 * was fetched.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.snippet.ResultStyles;
import seo.spider.snippet.Snippet;

/** SERP mode: titles and descriptions read from a file fill the Page Titles and Meta Description tabs without fetching. */
public class SerpModeTest {

	/**
	 * Serves no pages; its addresses fill the files, and its request record must stay empty.
	 */
	private static LocalSite site;
	private static SEOSpiderUI window;

	@BeforeClass
	public static void startInSerpMode() throws IOException {
		site = new LocalSite();
		window = AppDriver.start();
		AppDriver.menu(window, "Mode", "SERP");
	}

	@AfterClass
	public static void stopSite() {
		site.close();
	}

	@Test
	public void csvAndXlsxFillTitleAndDescriptionTabsWithLengthsAndWidths() throws Exception {
		File dir = Files.createTempDirectory("serp").toFile();
		// Cases: a short title, a title with a comma and no description, and a title with accented
		// letters.
		String[][] rows = {
				{ site.url("/a"), "Short", "A description" },
				{ site.url("/b"), "A much longer page title, with a comma", "" },
				{ site.url("/c"), "Third \u00e9t\u00e9", "Meta description of the third page that runs on" } };
		// the headings stand on the second row, after a rank column; a total row ends the data
		File csv = new File(dir, "serp.csv");
		StringBuilder text = new StringBuilder("SERP export\nRank,URL,Page Title,Meta Description\n");
		for (int i = 0; i < rows.length; i++) {
			// Titles are quoted because one contains a comma; descriptions are written bare.
			text.append(i + 1).append(',').append(rows[i][0]).append(",\"").append(rows[i][1]).append("\",").append(rows[i][2]).append('\n');
		}
		// The total row must not count as a SERP line, since exactly three are expected.
		text.append("Total,3 results,,\n");
		Files.write(csv.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		upload(csv, "Comma Separated Values (.csv)");
		assertTabs(rows);

		File xlsx = new File(dir, "serp.xlsx");
		try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(xlsx)) {
			Sheet sheet = book.createSheet("serp");
			String[] headings = { "url", "title", "description" };
			for (int r = 0; r <= rows.length; r++) {
				// The heading row goes on sheet row 1, so row 0 stays empty and the reader has to
				// scan for it; the headings here are lower case.
				Row row = sheet.createRow(r + 1);
				for (int c = 0; c < 3; c++) {
					row.createCell(c).setCellValue(r == 0 ? headings[c] : rows[r - 1][c]);
				}
			}
			book.write(out);
		}
		upload(xlsx, "Excel Workbook (.xlsx)");
		assertTabs(rows);
		// Neither upload fetches any of the three addresses.
		assertTrue("nothing is fetched " + site.requested, site.requested.isEmpty());
	}

	@Test
	public void fileWithoutTheHeadingsIsRefusedWithTheMessage() throws Exception {
		File csv = File.createTempFile("noheadings", ".csv");
		// Column names other than the expected headings, so the scan finds none.
		Files.write(csv.toPath(), ("address,name,text\n" + site.url("/a") + ",A,B\n").getBytes(StandardCharsets.UTF_8));
		JDialog reading = read(csv, "Comma Separated Values (.csv)");
		List<String> log = AppDriver.readingLog(reading);
		assertTrue(log.toString(), log.contains("Unable to find suitable column headings after scanning the first 10 columns in the first 10 rows"));
		assertTrue(log.contains("The Url column must be called 'url'"));
		assertTrue(log.contains("Finished reading SERP Summary file, found 0 SERP lines."));
		// With no lines read, OK stays disabled, so the dialog is closed with Cancel.
		assertFalse(AppDriver.onEdt(() -> AppDriver.find(reading, JButton.class, b -> "OK".equals(b.getText())).isEnabled()));
		AppDriver.click(reading, "Cancel");
	}

	@Test
	public void damagedWorkbookIsReportedInTheLog() throws Exception {
		File xlsx = File.createTempFile("damaged", ".xlsx");
		// Plain text under an .xlsx name, which the workbook reader cannot open.
		Files.write(xlsx.toPath(), "not a workbook".getBytes(StandardCharsets.UTF_8));
		JDialog reading = read(xlsx, "Excel Workbook (.xlsx)");
		List<String> log = AppDriver.readingLog(reading);
		assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("Error reading SERP file")));
		AppDriver.click(reading, "Cancel");
	}

	/** Reads the file through Upload File and returns the finished Reading File window. */
	private static JDialog read(File file, String filter) {
		AppDriver.click(window, "Upload File");
		AppDriver.chooseFile(file, filter);
		JDialog reading = AppDriver.waitForDialog("Reading File");
		// Waits up to 20 seconds for a log line starting with Finished reading, which both
		// readable and refused files end with.
		AppDriver.waitFor("file read", () -> AppDriver.readingLog(reading).stream().anyMatch(l -> l.startsWith("Finished reading")), 20000);
		return reading;
	}

	private static void upload(File file, String filter) {
		JDialog reading = read(file, filter);
		assertTrue(AppDriver.readingLog(reading).toString(), AppDriver.readingLog(reading).contains("Finished reading SERP Summary file, found 3 SERP lines."));
		AppDriver.click(reading, "OK");
		// The control button reads Start again once the lines are processed; the wait allows 30
		// seconds.
		JButton control = AppDriver.field(AppDriver.field(window, "mSpiderControlPanel"), "controlButton");
		AppDriver.waitFor("SERP lines processed", () -> "Start".equals(control.getText()), 30000);
	}

	private static void assertTabs(String[][] rows) {
		Snippet style = ResultStyles.getDefaultStyle();
		Map<String, List<Object>> titles = table("Page Titles", "Title 1", "Title 1 Length", "Title 1 Pixel Width");
		Map<String, List<Object>> descriptions = table("Meta Description", "Meta Description 1", "Meta Description 1 Length", "Meta Description 1 Pixel Width");
		assertEquals(rows.length, titles.size());
		for (String[] row : rows) {
			// The expected length is the Java string length, so "Third été" counts 9; widths come
			// from the default style's own measures, not from fixed numbers.
			assertEquals(List.of(row[1], row[1].length(), style.measureTitleWidth(row[1])), titles.get(row[0]));
			// /b has an empty description, expected with length 0.
			assertEquals(List.of(row[2], row[2].length(), style.measureDescriptionWidth(row[2])), descriptions.get(row[0]));
		}
		// Guards against widths that are all equal, for example all zero.
		assertTrue(style.measureTitleWidth(rows[1][1]) > style.measureTitleWidth(rows[0][1]));
	}

	/** The rows of a result tab, by address, with the values of the named columns. */
	private static Map<String, List<Object>> table(String tab, String... columns) {
		return AppDriver.onEdt(() -> {
			JTabbedPane tabs = AppDriver.field(AppDriver.field(window, "resultTabs"), "mTabbedPane");
			Component panel = tabs.getComponentAt(tabs.indexOfTab(tab));
			// Takes the first table whose model has more than three columns.
			JTable table = AppDriver.find((java.awt.Container) panel, JTable.class, t -> t.getModel().getColumnCount() > 3);
			Map<String, List<Object>> byUrl = new HashMap<>();
			// Reads the model, not the view, so sorting or moving columns in the table does not
			// change the result.
			for (int r = 0; r < table.getModel().getRowCount(); r++) {
				List<Object> values = new ArrayList<>();
				for (String column : columns) {
					values.add(table.getModel().getValueAt(r, column(table, column)));
				}
				// Keyed by the Address column, so a repeated address would keep only its last row.
				byUrl.put(String.valueOf(table.getModel().getValueAt(r, column(table, "Address"))), values);
			}
			return byUrl;
		});
	}

	private static int column(JTable table, String name) {
		for (int c = 0; c < table.getModel().getColumnCount(); c++) {
			if (name.equals(table.getModel().getColumnName(c))) {
				return c;
			}
		}
		// A missing column fails the test with its name.
		throw new AssertionError("no column " + name);
	}
}
