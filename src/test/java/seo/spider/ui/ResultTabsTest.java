/*
 * Runs one crawl before the tests and then inspects the window through its fields, doing Swing
 * work on the event thread and chart work on the JavaFX thread. everyFilter walks every filter of
 * every tab and collects the sorted paths each one lists. The filter test compares that map with a
 * fixed list, and the overview test checks each tree leaf's count against it. Search, the tree
 * view and the charts are driven by calling their listeners and handlers directly and then waiting
 * for the views to settle. rightClick and selectInternal serve UrlContextMenuTest as well.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.ui.tree.SpiderURLTreeTable;

/**
 * The result tabs, their filters, Search, the tree view and the crawl overview after one crawl of a site on 127.0.0.1 with each case
 * the views tell apart; a custom filter looks for "needle". DetailsPanelTest and UrlContextMenuTest start from the same crawl.
 */
public class ResultTabsTest {

	/**
	 * Second server whose only page is the one external link of the crawled site; its full address
	 * stays unshortened in the rows.
	 */
	static LocalSite other;
	static LocalSite site;
	static SEOSpiderUI window;
	static Tabs tabs;

	@BeforeClass
	public static void start() throws Exception {
		// Built before the site, because the home page embeds its address.
		other = new LocalSite().page("/ext", "<html><head><title>Ext</title></head><body>ext</body></html>");
		// Each page gives a filter a case. /a.html and /b.html share a title, and /c.html has
		// none. /dir/d.html repeats its H1 and matches its title. /noindex.html carries robots
		// directives, and /canon.html points its canonical at /a.html. The #! link is served as an
		// _escaped_fragment_ request, /missing has no page and /old redirects.
		site = new LocalSite()
				.page("/", "<html><head><title>Home</title><meta name=description content='Home page'></head><body><h1>Welcome</h1><h2>Sub</h2>"
						+ "<a href=/a.html>A</a><a href=/b.html>B</a><a href=/c.html>C</a><a href=/dir/d.html>D</a><a href=/missing>M</a><a href=/old>R</a>"
						+ "<a href=/noindex.html>N</a><a href=/canon.html>K</a><a href='/app#!page'>J</a><a href='" + other.url("/ext") + "'>E</a>"
						+ "<img src=/i.png><img src=/j.png alt=Jay></body></html>")
				.page("/a.html", "<html><head><title>Same</title></head><body>needle</body></html>")
				.page("/b.html", "<html><head><title>Same</title><meta name=description content='Bee'></head><body><h1>Bee</h1></body></html>")
				.page("/c.html", "<html><head></head><body>c</body></html>")
				.page("/dir/d.html", "<html><head><title>Dee</title></head><body><h1>Dee</h1><h1>Dee</h1></body></html>")
				.page("/noindex.html", "<html><head><title>No</title><meta name=robots content='noindex, unavailable_after: 2030-06-25'></head><body>n</body></html>")
				.page("/canon.html", "<html><head><title>Canon</title><link rel=canonical href=/a.html></head><body>k</body></html>")
				.page("/app?_escaped_fragment_=page", "<html><head><title>App</title></head><body>app</body></html>")
				.raw("/i.png", 200, "image/png", "png").raw("/j.png", 200, "image/png", "png").redirect("/old", "/dir/d.html");
		window = AppDriver.start();
		tabs = AppDriver.field(window, "resultTabs");
		SpiderControlPanel panel = AppDriver.field(window, "mSpiderControlPanel");
		// Set before Start, so the first custom filter matches the body text of /a.html during the
		// crawl.
		panel.spiderConfig.mPersistableState.mCustomConfig.getFilter(0).mText = "needle";
		ClearableTextField field = AppDriver.field(panel, "mSearchText");
		// The crawl starts from the site's root address, typed into the address field on the event
		// thread.
		AppDriver.onEdt(() -> field.setText(site.url("/")));
		AppDriver.click(panel, "Start");
		JButton control = AppDriver.field(panel, "controlButton");
		// The control button reads Start again once the crawl ends; its text is read on the event
		// thread, and the wait gives up after 20 seconds.
		AppDriver.waitFor("crawl to finish", () -> "Start".equals(AppDriver.onEdt(control::getText)), 20000);
		AppDriver.idle();
	}

	@AfterClass
	public static void stop() {
		site.close();
		other.close();
	}

	/** The paths listed in the table of the selected tab, the site's own address left out. */
	static List<String> shown() {
		return rows(table(), 0);
	}

	/** The values of this column, the site's own address left out. */
	static List<String> rows(JTable table, int column) {
		List<String> rows = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++) {
			// For example, the cell holding site.url("/a.html") reads "/a.html", while the address
			// on the other site stays whole.
			rows.add(String.valueOf(table.getValueAt(row, column)).replace(site.url(""), ""));
		}
		return rows;
	}

	static JTable table() {
		// Takes the first table with more than one column inside the selected tab, passing over
		// any one-column table there.
		return AppDriver.find((Container) tabs.mTabbedPane.getSelectedComponent(), JTable.class, t -> t.getColumnCount() > 1);
	}

	static OverviewTab selectedTab() {
		return (OverviewTab) tabs.mViewMap.get(tabs.mTabbedPane.getSelectedIndex());
	}

	/** "Tab / Filter" shown. */
	static String showing() {
		return tabs.mTabbedPane.getTitleAt(tabs.mTabbedPane.getSelectedIndex()) + " / " + selectedTab().resultsPanel.mFilters.getSelectedItem();
	}

	/** "Tab / Filter" to the sorted paths its table lists, for every filter of every tab that lists any. */
	static Map<String, String> everyFilter() {
		// Runs wholly on the event thread, because selecting tabs and filters changes the tables
		// it reads; it leaves the last tab selected.
		return AppDriver.onEdt(() -> {
			Map<String, String> all = new TreeMap<>();
			for (int i = 0; i < tabs.mTabbedPane.getTabCount(); i++) {
				tabs.mTabbedPane.setSelectedIndex(i);
				JComboBox<?> filters = selectedTab().resultsPanel.mFilters;
				for (int f = 0; f < filters.getItemCount(); f++) {
					filters.setSelectedIndex(f);
					List<String> rows = shown();
					rows.sort(null);
					// Filters that list nothing get no entry, so a missing key means an empty
					// filter.
					if (!rows.isEmpty()) {
						all.put(tabs.mTabbedPane.getTitleAt(i) + " / " + filters.getItemAt(f), String.join(" ", rows));
					}
				}
				// Each tab is put back on its first filter before the next tab is walked.
				filters.setSelectedIndex(0);
			}
			return all;
		});
	}

	@Test
	public void eachFilterListsExactlyTheMatchingRows() {
		Map<String, String> all = everyFilter();
		// The eight HTML pages that answered.
		String pages = "/ /a.html /app#!page /b.html /c.html /canon.html /dir/d.html /noindex.html";
		// titled drops /c.html, the one page without a title.
		String titled = pages.replace(" /c.html", "");
		// All 12 internal addresses, including /missing and the redirect at /old; ok drops those
		// two, leaving the ten that answered with success.
		String internal = "/ /a.html /app#!page /b.html /c.html /canon.html /dir/d.html /i.png /j.png /missing /noindex.html /old";
		String ok = internal.replace(" /missing", "").replace(" /old", "");
		// The keys come in TreeMap order, so this list must stay alphabetical by tab and filter.
		// For example, H2 / Missing drops only "/ " from pages because the home page alone has an
		// H2.
		String expected = String.join("\n",
				"AJAX / All = /app#!page", "AJAX / With hash fragment = /app#!page",
				"Custom / Contains: needle = /a.html",
				"Directives / All = " + ok, "Directives / Canonical = /canon.html", "Directives / Canonicalised = /canon.html",
				"Directives / No Canonical = " + pages.replace(" /canon.html", ""), "Directives / Noindex = /noindex.html",
				"Directives / Unavailable_After = /noindex.html",
				"External / All = " + other.url("/ext"), "External / HTML = " + other.url("/ext"),
				"H1 / All = " + pages, "H1 / Duplicate = /dir/d.html", "H1 / Missing = /a.html /app#!page /c.html /canon.html /noindex.html",
				"H1 / Multiple = /dir/d.html",
				"H2 / All = " + pages, "H2 / Missing = " + pages.substring(2),
				"Images / All = /i.png /j.png", "Images / Missing Alt Text = /i.png",
				"Internal / All = " + internal, "Internal / HTML = " + internal.replace(" /i.png /j.png", ""), "Internal / Images = /i.png /j.png",
				"Meta Description / All = " + pages, "Meta Description / Below 400 Pixels = / /b.html", "Meta Description / Below 70 Characters = / /b.html",
				"Meta Description / Missing = /a.html /app#!page /c.html /canon.html /dir/d.html /noindex.html",
				"Meta Keywords / All = " + pages, "Meta Keywords / Missing = " + pages,
				"Page Titles / All = " + pages, "Page Titles / Below 200 Pixels = " + titled, "Page Titles / Below 30 Characters = " + titled,
				"Page Titles / Duplicate = /a.html /b.html", "Page Titles / Missing = /c.html", "Page Titles / Same as H1 = /dir/d.html",
				"Protocol / All = " + internal, "Protocol / HTTP = " + internal,
				"Response Codes / All = " + internal + " " + other.url("/ext"), "Response Codes / Client Error (4xx) = /missing",
				"Response Codes / Redirection (3xx) = /old", "Response Codes / Success (2xx) = " + ok + " " + other.url("/ext"),
				"URI / All = " + internal);
		StringBuilder actual = new StringBuilder();
		// Built as one string so that a failure shows the whole difference at once.
		all.forEach((k, v) -> actual.append(actual.length() == 0 ? "" : "\n").append(k).append(" = ").append(v));
		assertEquals(expected, actual.toString());
	}

	@Test
	public void searchNarrowsTheRowsByRegexAndRefusesABadOne() {
		AppDriver.onEdt(() -> tabs.selectTabByTitle("Internal"));
		search("\\.png$");
		assertEquals(List.of("/i.png", "/j.png"), AppDriver.onEdt(() -> shown().stream().sorted().toList()));
		// The total label counts what the search leaves, here the two images.
		assertEquals("2", AppDriver.onEdt(() -> selectedTab().resultsPanel.mTotalLabel.getText()));
		AppDriver.onEdt(() -> selectedTab().resultsPanel.mSearchText.mTextField.setText("["));
		// Posted later because the modal error dialog that "[" opens would keep an onEdt call from
		// returning; the dialog is then closed from the test thread.
		SwingUtilities.invokeLater(() -> selectedTab().resultsPanel.mSearchText.mTextField.postActionEvent());
		AppDriver.click(AppDriver.waitForDialog("Invalid Regular Expression"), "OK");
		// A refused pattern leaves the previous result in place.
		assertEquals(2, (int) AppDriver.onEdt(() -> shown().size()));
		search("");
		// An empty pattern clears the search and brings back all 12 internal rows.
		assertEquals(12, (int) AppDriver.onEdt(() -> shown().size()));
	}

	static void search(String regex) {
		AppDriver.onEdt(() -> {
			selectedTab().resultsPanel.mSearchText.mTextField.setText(regex);
			selectedTab().resultsPanel.mSearchText.mTextField.postActionEvent();
		});
		AppDriver.idle();
	}

	@Test
	public void treeViewShowsTheFoldersAndExpandsCollapsesAndExpandsToALevel() throws Exception {
		AppDriver.onEdt(() -> {
			tabs.selectTabByTitle("Protocol");
			// The view chooser is found as the combo box whose second item is Tree.
			AppDriver.find(selectedTab().resultsPanel, JComboBox.class, c -> "Tree".equals(c.getItemAt(1))).setSelectedItem("Tree");
		});
		SpiderURLTreeTable tree = AppDriver.onEdt(() -> AppDriver.find(selectedTab().resultsPanel, SpiderURLTreeTable.class, t -> true));
		// 14 rows when fully expanded: the http/ folder, the host, the eleven other internal paths
		// and the dir/ folder.
		AppDriver.waitFor("tree", () -> AppDriver.onEdt(() -> tree.getRowCount()) == 14, 10000);
		List<String> paths = AppDriver.onEdt(() -> rows(tree, 0));
		assertEquals(List.of("http/", site.url("/").substring(7)), paths.subList(0, 2));
		assertEquals("d.html", paths.get(paths.indexOf("dir/") + 1));

		rightClick(tree, 0, "Collapse All");
		AppDriver.waitFor("collapse", () -> AppDriver.onEdt(() -> rows(tree, 0)).equals(List.of("http/")), 10000);
		rightClick(tree, 0, "Expand to Level...");
		JDialog level = AppDriver.waitForDialog("Enter Level");
		// Level 1 must show exactly the first two rows, the protocol and the host.
		AppDriver.onEdt(() -> AppDriver.find(level, JSpinner.class, x -> true).setValue(1));
		AppDriver.click(level, "OK");
		AppDriver.waitFor("level 1", () -> AppDriver.onEdt(() -> rows(tree, 0)).equals(paths.subList(0, 2)), 10000);
		AppDriver.onEdt(() -> {
			// A click on the first header cell, handed to each header listener directly, sorts the
			// tree by path before it is expanded again.
			Rectangle head = tree.getTableHeader().getHeaderRect(0);
			MouseEvent click = new MouseEvent(tree.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, head.x + 5, head.y + 5, 1, false, MouseEvent.BUTTON1);
			for (MouseListener listener : tree.getTableHeader().getMouseListeners()) {
				listener.mouseClicked(click);
			}
		});
		rightClick(tree, 0, "Expand All");
		List<String> sorted = new ArrayList<>(paths.subList(0, 2));
		// Expected order after sorting: names alphabetical within the host, with d.html listed
		// under dir/.
		sorted.addAll(List.of("a.html", "app#!page", "b.html", "c.html", "canon.html", "dir/", "d.html", "i.png", "j.png", "missing", "noindex.html", "old"));
		AppDriver.waitFor("expand all, sorted by path", () -> AppDriver.onEdt(() -> rows(tree, 0)).equals(sorted), 10000);
	}

	/** Right-clicks this row and chooses the menu item at this path of labels, from the event queue so that a dialog it opens stays showing. */
	static void rightClick(JTable table, int row, String... path) {
		AppDriver.onEdt(() -> {
			Rectangle cell = table.getCellRect(row, 0, true);
			for (MouseListener listener : table.getMouseListeners()) {
				// Only the context-menu listeners get the press, built as a right-button popup
				// trigger.
				if (listener instanceof UrlContextMenu || listener instanceof TableContextMenu) {
					listener.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
					// The popup is read from the listener's own field and hidden, so no menu stays
					// open while its items are clicked.
					JPopupMenu menu = AppDriver.field(listener, "popupMenu");
					menu.setVisible(false);
					Container item = menu;
					for (String label : path) {
						// Each label is looked up inside the item found for the label before it,
						// stepping down into submenus; only visible items match.
						item = AppDriver.find(item, JMenuItem.class, i -> label.equals(i.getText()) && i.isVisible());
					}
					SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
				}
			}
		});
		AppDriver.idle();
	}

	/** Selects the Internal tab, and in its table the row of this path; returns the row. */
	static int selectInternal(String path) {
		return AppDriver.onEdt(() -> {
			tabs.selectTabByTitle("Internal");
			JTable table = table();
			// A path the table does not list gives -1, and setRowSelectionInterval then throws
			// IllegalArgumentException.
			int row = shown().indexOf(path);
			table.setRowSelectionInterval(row, row);
			return row;
		});
	}

	@Test
	public void overviewCountsMatchTheTabsAndANodeSelectsItsTabAndFilter() {
		Map<String, String> all = everyFilter();
		// The page list from the Page Titles tab, used below to check the top-links table.
		String pages = all.get("Page Titles / All");
		CrawlOverviewPane pane = AppDriver.onEdt(() -> AppDriver.find(window, CrawlOverviewPane.class, p -> true));
		AppDriver.onEdt(() -> {
			// The summary counts the 12 internal addresses and the one address on the other site.
			assertEquals("Total Internal URI: 12", node(pane.tree, "Summary", "Total Internal URI: 12").toString());
			assertEquals("Total External URI: 1", node(pane.tree, "Summary", "Total External URI: 1").toString());
			// The renderer is called directly for each leaf, so its percent label holds that
			// leaf's text.
			SEOElementTreeCellRenderer renderer = (SEOElementTreeCellRenderer) pane.tree.getCellRenderer();
			int leaves = 0;
			for (Enumeration<?> e = node(pane.tree, "SEO Elements").depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) e.nextElement();
				if (leaf.getUserObject() instanceof UrlGroupNode) {
					// Leaf and parent labels match the tab and filter names, so the key finds that
					// filter's rows; no key means an empty filter, which must show (0).
					String rows = all.get(leaf.getParent() + " / " + leaf);
					renderer.getTreeCellRendererComponent(pane.tree, leaf, false, false, true, 0, false);
					assertTrue(leaf.getParent() + " / " + leaf, renderer.percent.getText().startsWith("(" + (rows == null ? 0 : rows.split(" ").length) + ")"));
					leaves++;
				}
			}
			assertEquals(97, leaves);

			// Selecting the root first makes the next selection a change, so the tree's selection
			// listener fires even if Duplicate was already selected.
			pane.tree.setSelectionPath(new TreePath(node(pane.tree).getPath()));
			pane.tree.setSelectionPath(new TreePath(node(pane.tree, "SEO Elements", "Page Titles", "Duplicate").getPath()));
			assertEquals("Page Titles / Duplicate", showing());
			assertEquals(List.of("/a.html", "/b.html"), shown().stream().sorted().toList());

			// Column 1 of the depth table holds the counts: one address at the first depth and
			// seven at the next, the same seven the histogram shows in the chart test.
			assertEquals(List.of("1", "7"), rows(pane.depthTable, 1).subList(0, 2));
			// Compared as sets, so the order in the top-links table does not matter.
			assertEquals(Set.of(pages.split(" ")), Set.copyOf(rows(pane.topLinksTable, 1)));
			// All 13 fetched addresses, 12 internal and the external one, fall in the first
			// response-time row.
			assertEquals("13", rows(pane.responseTimesTable, 1).get(0));
		});
	}

	@Test
	public void chartsDrawAndASliceOrBarSelectsItsFilterUnlessGraphsAreOff() throws Exception {
		CrawlOverviewPane pane = AppDriver.onEdt(() -> AppDriver.find(window, CrawlOverviewPane.class, p -> true));
		ChartManager charts = AppDriver.field(pane.graphs, "chartManager");
		select(pane, "Summary");
		select(pane, "SEO Elements", "Internal");
		AppDriver.waitFor("pie chart", () -> charts.pieChart != null && charts.pieChart.getData().size() == 7, 10000);
		PieChart.Data images = onFx(() -> charts.pieChart.getData().stream().filter(d -> d.getName().equals("Images")).findFirst().get());
		// The Images slice counts /i.png and /j.png.
		assertEquals(2, images.getPieValue(), 0);
		// A slice of positive width on a showing window means the chart was actually laid out.
		assertTrue(onFx(() -> images.getNode().getBoundsInParent().getWidth() > 0 && charts.pieChart.getScene().getWindow().isShowing()));
		onFx(() -> {
			// The slice's click handler is called with no event, which must switch the tabs to
			// Internal / Images.
			images.getNode().getOnMouseClicked().handle(null);
			return null;
		});
		AppDriver.waitFor("Internal / Images", () -> "Internal / Images".equals(AppDriver.onEdt(ResultTabsTest::showing)), 5000);

		select(pane, "SEO Elements", "Page Titles");
		AppDriver.waitFor("bar chart", () -> charts.barChart != null && "Page Titles".equals(charts.barChart.getTitle()), 10000);
		onFx(() -> {
			// Finds the Missing bar in the first series and clicks it the same way.
			for (Object bar : ((XYChart.Series<?, ?>) charts.barChart.getData().get(0)).getData()) {
				if ("Missing".equals(((XYChart.Data<?, ?>) bar).getXValue())) {
					((XYChart.Data<?, ?>) bar).getNode().getOnMouseClicked().handle(null);
				}
			}
			return null;
		});
		AppDriver.waitFor("Page Titles / Missing", () -> "Page Titles / Missing".equals(AppDriver.onEdt(ResultTabsTest::showing)), 5000);

		AppDriver.onEdt(() -> pane.tabbedPane.setSelectedComponent(pane.siteStructure));
		// Bar 1 of the depth histogram must match the seven in the depth table.
		AppDriver.waitFor("depth chart", () -> bar(charts.histogramChart, 1).equals(7), 5000);
		AppDriver.onEdt(() -> pane.tabbedPane.setSelectedComponent(pane.responseTimes));
		// Band 0 of the response-time chart must hold all 13 addresses.
		AppDriver.waitFor("response times chart", () -> bar(charts.distributionChart, 0).equals(13), 5000);
		AppDriver.onEdt(() -> pane.tabbedPane.setSelectedComponent(pane.overview));

		UIConfigStore config = AppDriver.field(window, "mUIConfig");
		// Graphs are off only while a second pane is built; the setting is switched back on before
		// the asserts, so a failing assert still leaves it on.
		config.mConfig.setBoolean(UIConfigStore.GRAPHS_ENABLED_KEY, false);
		CrawlOverviewPane plain = AppDriver.onEdt(() -> new CrawlOverviewPane(config, AppDriver.field(window, "resultsManager"), tabs));
		config.mConfig.setBoolean(UIConfigStore.GRAPHS_ENABLED_KEY, true);
		// With graphs off, the pane gets a layout handler that does nothing and holds no JavaFX
		// panel.
		assertTrue(plain.graphs instanceof NoOpLayoutHandler);
		assertTrue(AppDriver.findAll(plain, JFXPanel.class).isEmpty());
	}

	static Object bar(XYChart<?, ?> chart, int index) {
		return chart.getData().get(0).getData().get(index).getYValue();
	}

	static void select(CrawlOverviewPane pane, String... path) {
		AppDriver.onEdt(() -> pane.tree.setSelectionPath(new TreePath(node(pane.tree, path).getPath())));
	}

	static <T> T onFx(Callable<T> call) throws Exception {
		// Runs the call on the JavaFX thread and waits up to 10 seconds for its result. A thrown
		// exception comes back wrapped in ExecutionException, and a timeout as TimeoutException.
		FutureTask<T> task = new FutureTask<>(call);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/** The overview tree's node at this path of labels below its root. */
	static DefaultMutableTreeNode node(JTree tree, String... path) {
		DefaultMutableTreeNode at = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (String label : path) {
			DefaultMutableTreeNode next = null;
			for (int i = 0; i < at.getChildCount(); i++) {
				// Children are compared by their toString labels; when two match, the later one
				// wins.
				if (label.equals(at.getChildAt(i).toString())) {
					next = (DefaultMutableTreeNode) at.getChildAt(i);
				}
			}
			assertTrue("no overview node " + label, next != null);
			at = next;
		}
		return at;
	}
}
