/*
 * Checks the details panel and SERP snippet against the crawl and window of ResultTabsTest, whose
 * start and stop this class calls. Rows are selected through ResultTabsTest.selectInternal. Each
 * details tab is read as lines of cells joined by " | ", with the main site's base address removed
 * so expected values read as paths. Context-menu actions on the Inlinks table are checked through
 * the clipboard and UrlContextMenuTest.opened.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static seo.spider.ui.ResultTabsTest.other;
import static seo.spider.ui.ResultTabsTest.site;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.snippet.ResultStyles;

/** The details panel and the SERP snippet for the row selected after the crawl of ResultTabsTest. */
public class DetailsPanelTest {

	/**
	 * The window's one DetailsPanel, found once after the crawl.
	 */
	static DetailsPanel details;
	/**
	 * The panel's own tab pane, read from its private field; detailRows switches tabs through it.
	 */
	static JTabbedPane detailTabs;

	@BeforeClass
	public static void start() throws Exception {
		// Runs ResultTabsTest's crawl, so the rows checked here exist.
		ResultTabsTest.start();
		details = AppDriver.onEdt(() -> AppDriver.find(ResultTabsTest.window, DetailsPanel.class, d -> true));
		detailTabs = AppDriver.field(details, "mTabbedPane");
	}

	@AfterClass
	public static void stop() {
		ResultTabsTest.stop();
	}

	/** The details tab with this title, shown; its rows with cells joined by " | ". */
	static List<String> detailRows(String tab) {
		return AppDriver.onEdt(() -> {
			detailTabs.setSelectedIndex(detailTabs.indexOfTab(tab));
			JTable table = AppDriver.find(detailTabs, JTable.class, t -> t.isShowing());
			List<String> rows = new ArrayList<>();
			for (int row = 0; row < table.getRowCount(); row++) {
				StringBuilder line = new StringBuilder();
				for (int column = 0; column < table.getColumnCount(); column++) {
					// Removing the base address turns each full main-site address into its path,
					// such as /a.html.
					line.append(column == 0 ? "" : " | ").append(String.valueOf(table.getValueAt(row, column)).replace(site.url(""), ""));
				}
				rows.add(line.toString());
			}
			return rows;
		});
	}

	@Test
	public void selectingARowFillsTheDetailsTabsWhoseFromAndToCopyAndOpen() throws Exception {
		ResultTabsTest.selectInternal("/");
		List<String> info = detailRows("URL Info");
		assertTrue(info.toString(), info.containsAll(List.of("Address | /", "Status Code | 200", "Title 1 | Home", "Meta Description 1 | Home page",
				"H1-1 | Welcome", "H2-1 | Sub", "Level | 0", "Inlinks | 0", "Outlinks | 9")));
		List<String> outlinks = detailRows("Outlinks");
		// Twelve rows of both kinds, AHREF links and IMG sources.
		assertEquals(12, outlinks.size());
		assertTrue(outlinks.containsAll(List.of("AHREF | / | /a.html | A |  | true", "AHREF | / | " + other.url("/ext") + " | E |  | true",
				"IMG | / | /i.png |  |  | ", "IMG | / | /j.png |  | Jay | ")));
		assertEquals(List.of("/ | /i.png | ", "/ | /j.png | Jay"), detailRows("Image Info"));
		// Nothing links to the start page, matching its Inlinks count of 0 in URL Info.
		assertEquals(List.of(), detailRows("Inlinks"));

		ResultTabsTest.selectInternal("/a.html");
		assertEquals(List.of("AHREF | / | /a.html | A |  | true"), detailRows("Inlinks"));
		JTable inlinks = AppDriver.onEdt(() -> AppDriver.find(detailTabs, JTable.class, t -> t.isShowing()));
		// Copy From URL puts the full address of the linking page on the clipboard.
		ResultTabsTest.rightClick(inlinks, 0, "Copy From URL");
		assertEquals(site.url("/"), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// Cleared so the list holds only the address opened by the next action.
		UrlContextMenuTest.opened.clear();
		ResultTabsTest.rightClick(inlinks, 0, "Open To in Browser");
		assertEquals(List.of(site.url("/a.html")), UrlContextMenuTest.opened);
	}

	@Test
	public void serpSnippetRendersTheRowAndReRendersOnEachEditUntilReset() {
		ResultTabsTest.selectInternal("/b.html");
		SERPPanel serp = AppDriver.field(details, "mSerpPanel");
		AppDriver.onEdt(() -> detailTabs.setSelectedIndex(detailTabs.indexOfTab("SERP Snippet")));
		// All edits run in one event-thread block, and each check reads the pane right after its
		// edit, so every edit must re-render it at once.
		AppDriver.onEdt(() -> {
			assertEquals("Same / Bee", serp.mTitleEditTextField.getText() + " / " + serp.mDescriptionEditTextField.getText());
			assertTrue(serp.mSerpPane.getText().contains(">Same</a>"));
			assertTrue(serp.mSerpPane.getText().contains(">Bee</span>"));

			serp.mTitleEditTextField.setText("Brand new");
			serp.mDescriptionEditTextField.setText("All about the brand");
			assertTrue(serp.mSerpPane.getText().contains(">Brand new</a>"));
			assertTrue(serp.mSerpPane.getText().contains(">All about the brand</span>"));
			((JTextField) AppDriver.field(serp, "mSerpKeywordsTextField")).setText("brand");
			assertTrue(serp.mSerpPane.getText().contains("<b>Brand</b> new"));
			assertTrue(serp.mSerpPane.getText().contains("the <b>brand</b>"));
			serp.mDescriptionPrefixComboBox.setSelectedItem("Product No.s");
			assertTrue(serp.mSerpPane.getText().contains(">10 products - </span>"));
			// The result-type chooser is the combo box whose second item is Reviews.
			AppDriver.find(serp, JComboBox.class, c -> "Reviews".equals(c.getItemAt(1))).setSelectedItem("Reviews");
			assertTrue(serp.mSerpPane.getText().contains("Reviewed by Sample Studio - 127.0.0.1"));
			serp.mRichSnippetStarCheckBox.doClick();
			assertTrue(serp.mSerpPane.getText().contains("stars.png"));
			// The device chooser is the combo box whose second item is Mobile; choosing it adds
			// Mobile-friendly as the last prefix option and sets the medium style.
			AppDriver.find(serp, JComboBox.class, c -> "Mobile".equals(c.getItemAt(1))).setSelectedItem("Mobile");
			assertEquals("Mobile-friendly", serp.mDescriptionPrefixComboBox.getItemAt(serp.mDescriptionPrefixComboBox.getItemCount() - 1));
			assertEquals(ResultStyles.getMediumStyle().getLabel(), serp.mSerpItem.getLabel());

			// Reset puts back the crawled title and description and renders them again.
			AppDriver.find(serp, JButton.class, b -> "Reset Title & Description".equals(b.getText())).doClick();
			assertEquals("Same / Bee", serp.mTitleEditTextField.getText() + " / " + serp.mDescriptionEditTextField.getText());
			assertTrue(serp.mSerpPane.getText().contains(">Same</a>"));
		});
	}
}
