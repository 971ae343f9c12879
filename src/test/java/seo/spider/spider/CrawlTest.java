/*
 * Runs the whole program through its Swing window in Spider mode and checks what a crawl puts in
 * the result tabs. The class start builds two local sites and opens the program once. The main
 * site has a robots.txt rule, a redirect, a missing page, a password-protected page, a stylesheet,
 * a script, an image and a link to the second site. The window, panel and results are shared by
 * every test in the class. Each test sets the URL field, presses the control button by its label
 * and waits for the label to read Start again. Results are then read back as address-to-status
 * maps, always through AppDriver.onEdt.
 */
package seo.spider.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.results.ResultsManager;
import seo.spider.ui.AppDriver;
import seo.spider.ui.ClearableTextField;
import seo.spider.ui.SEOSpiderUI;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.UrlContextMenu;
import seo.spider.ui.tree.SpiderURLTreeTable;

/** Spider mode from the program's start: a typed URL and Start crawl a site served on 127.0.0.1. */
public class CrawlTest {

	/**
	 * Main window, opened once in start and used by every test and helper.
	 */
	static SEOSpiderUI window;
	/**
	 * Control panel read from the window's private field; it holds the URL field and the
	 * Start/Stop/Resume button.
	 */
	static SpiderControlPanel panel;
	/**
	 * Second site; the main site's link to it is the only External row expected.
	 */
	static LocalSite other;
	static LocalSite site;

	@BeforeClass
	public static void start() throws Exception {
		// Built before the main site because the home page embeds this site's /ext address.
		other = new LocalSite().page("/ext", "<html><head><title>Ext</title></head><body>ext</body></html>");
		site = new LocalSite();
		// The home page links to nine internal addresses that can be fetched: /, /a.html, the css,
		// js and png, /new.html through the /old redirect, /secret.html behind a login, /old
		// itself and /missing. /private.html is blocked by robots.txt.
		site.page("/", "<html><head><title>Home</title><link rel=stylesheet href=/s.css><script src=/j.js></script></head><body>"
				+ "<a href=/a.html>A</a><a href=/private.html>P</a><img src=/i.png><a href='" + other.url("/ext") + "'>E</a>"
				+ "<a href=/old>R</a><a href=/missing>M</a><a href=/secret.html>S</a></body></html>")
				.page("/a.html", "<html><head><title>A</title></head><body><a href=/>Home</a></body></html>")
				.page("/private.html", "<html><body>private</body></html>")
				.page("/new.html", "<html><head><title>New</title></head><body>new</body></html>")
				.page("/secret.html", "<html><head><title>Secret</title></head><body>secret</body></html>").protect("/secret.html", "user", "pass")
				.raw("/robots.txt", 200, "text/plain", "User-agent: *\nDisallow: /private.html\n")
				.raw("/s.css", 200, "text/css", "body{}").raw("/j.js", 200, "application/javascript", "var a;")
				.raw("/i.png", 200, "image/png", "png").redirect("/old", "/new.html");
		// The program starts only after both sites are built.
		startProgram();
	}

	static void startProgram() {
		// In the fresh home set by AppDriver, start accepts the licence agreement before returning
		// the window.
		window = AppDriver.start();
		panel = AppDriver.field(window, "mSpiderControlPanel");
	}

	@AfterClass
	public static void stop() {
		site.close();
		other.close();
	}

	/**
	 * Uses the shared window, so it leaves the button at Start for the tests after it.
	 */
	@Test
	public void invalidUrlGetsTheInvalidUrlMessage() {
		// A scheme with no host, which Start refuses with the Invalid URL dialog before any crawl
		// begins.
		type("http://");
		AppDriver.click(panel, "Start");
		JDialog dialog = AppDriver.waitForDialog("Invalid URL");
		AppDriver.click(dialog, "OK");
		// Start still on the button shows that no crawl was begun.
		assertEquals("Start", button());
	}

	@Test
	public void typedUrlCrawlsTheSiteRespectingRobotsAndAskingForTheLogin() {
		type(site.url("/"));
		AppDriver.click(panel, "Start");
		// The crawl reaches /secret.html, which needs a login, and the program asks for it.
		JDialog login = AppDriver.waitForDialog("Authentication Required");
		AppDriver.onEdt(() -> {
			// JPasswordField extends JTextField, so it is excluded here or the user name could
			// land in the password field.
			AppDriver.find(login, JTextField.class, f -> !(f instanceof JPasswordField)).setText("user");
			AppDriver.find(login, JPasswordField.class, f -> true).setText("pass");
		});
		AppDriver.click(login, "Log In");
		waitIdle();

		// The Internal tab's rows in table order; the first key is the first row.
		Map<String, String> internal = rows("Internal");
		assertEquals(site.url("/"), internal.keySet().iterator().next());
		// Every fetchable internal resource, including the redirect target /new.html and the page
		// opened with the login, reads 200.
		for (String path : new String[] {"/", "/a.html", "/s.css", "/j.js", "/i.png", "/new.html", "/secret.html"}) {
			assertEquals(path, "200", internal.get(site.url(path)));
		}
		assertEquals("301", internal.get(site.url("/old")));
		assertEquals("404", internal.get(site.url("/missing")));
		// Nine rows: the seven 200s, the 301 and the 404; the robots-blocked page adds none.
		assertEquals(9, internal.size());
		assertEquals(Map.of(other.url("/ext"), "200"), rows("External"));
		// Response Codes lists internal and external rows together; Map equality ignores order, so
		// adding the one external row to the internal map must give exactly that tab.
		internal.put(other.url("/ext"), "200");
		assertEquals(internal, rows("Response Codes"));

		// Checked on the server's request log, so the page was never fetched, not merely hidden.
		assertFalse(site.requested.contains("/private.html"));
		assertNotNull(overviewLine("Total Blocked by robots.txt: 1"));
		// The typed start URL is added under File > Crawl Recent.
		assertNotNull(AppDriver.menuItem(window, "File", "Crawl Recent", site.url("/")));
	}

	@Test
	public void cancelledLoginLeavesTheProtectedPagesAt401AndIsNotAskedAgain() throws Exception {
		LocalSite locked = new LocalSite().page("/", "<html><body><a href=/s1>1</a><a href=/s2>2</a></body></html>")
				.page("/s1", "<html><body>1</body></html>").protect("/s1", "user", "pass")
				.page("/s2", "<html><body>2</body></html>").protect("/s2", "user", "pass");
		type(locked.url("/"));
		AppDriver.click(panel, "Start");
		// Only the first prompt is answered; cancelling it must cover both protected pages.
		AppDriver.click(AppDriver.waitForDialog("Authentication Required"), "Cancel");
		waitIdle();
		Map<String, String> codes = rows("Response Codes");
		assertEquals("401", codes.get(locked.url("/s1")));
		assertEquals("401", codes.get(locked.url("/s2")));
		// At most two requests for /s1: one without credentials and at most one more.
		assertTrue(Collections.frequency(locked.requested, "/s1") <= 2);
		locked.close();
	}

	@Test
	public void crawlRecentCrawlsTheUrlAgain() throws Exception {
		LocalSite small = new LocalSite().page("/", "<html><body><a href=/b.html>B</a></body></html>").page("/b.html", "<html><body>b</body></html>");
		crawl(small.url("/"));
		// Cleared so the next assertion sees only the second crawl's requests.
		small.requested.clear();
		// An empty field means the second crawl can only take its URL from the menu item.
		type("");

		AppDriver.menu(window, "File", "Crawl Recent", small.url("/"));
		waitIdle();
		// Order of first request: robots.txt, then the start page, then the page it links to.
		assertEquals(List.of("/robots.txt", "/", "/b.html"), small.distinctRequested());
		// Two rows, so the earlier crawl's rows were not kept alongside the new ones.
		assertEquals(2, rows("Internal").size());
		small.close();
	}

	@Test
	public void stopPausesResumeGoesOnAndClearEmptiesTheResults() throws Exception {
		LocalSite chain = new LocalSite();
		// Pages p0..p59 each link only to the next, so each is found only after the one before is
		// fetched; p59 links to p60, which is not served.
		for (int i = 0; i < 60; i++) {
			chain.page("/p" + i, "<html><body><a href=/p" + (i + 1) + ">next</a></body></html>");
		}
		type(chain.url("/p0"));
		AppDriver.click(panel, "Start");
		// Stop right after Start pauses the crawl near its beginning.
		AppDriver.click(panel, "Stop");
		assertEquals("Resume", button());
		assertEquals("Spider: Paused", status());
		// 300 ms lets requests already under way finish; the count must then stay the same for
		// another 500 ms.
		Thread.sleep(300);
		int fetched = chain.requested.size();
		Thread.sleep(500);
		assertEquals(fetched, chain.requested.size());
		// Fewer than 40 of the 61 addresses shows the pause came well before the end.
		assertTrue(fetched < 40);

		AppDriver.click(panel, "Resume");
		assertEquals("Spider: Active", status());
		// After Resume, rows appear again; Stop then pauses it with results on screen.
		AppDriver.waitFor("rows", () -> !rows("Internal").isEmpty(), 10000);
		AppDriver.click(panel, "Stop");
		// Switches the Internal tab to its tree view and waits for the tree to fill.
		SpiderURLTreeTable tree = view("Tree");
		AppDriver.waitFor("tree", () -> AppDriver.onEdt(tree::getRowCount) > 0, 10000);
		// Clear empties both the tree and the list and resets the button and status.
		AppDriver.click(panel, "Clear");
		assertEquals(0, (int) AppDriver.onEdt(tree::getRowCount));
		// Back to List view, so rows reads the list table again.
		view("List");
		assertEquals("Start", button());
		assertEquals("Spider: Idle", status());
		assertTrue(rows("Internal").isEmpty());

		type(chain.url("/p0"));
		AppDriver.click(panel, "Start");
		AppDriver.click(panel, "Stop");
		AppDriver.click(panel, "Resume");
		waitIdle();
		// 61 rows: p0..p59 plus the linked but unserved p60.
		assertEquals(61, rows("Internal").size());
		chain.close();
	}

	@Test
	public void reSpiderAndRemoveActOnTheSelectedRows() throws Exception {
		LocalSite small = new LocalSite().page("/", "<html><body><a href=/b.html>B</a><a href=/c.html>C</a></body></html>")
				.page("/b.html", "<html><body><a href=/c.html>C</a></body></html>").page("/c.html", "<html><body>c</body></html>");
		crawl(small.url("/"));
		small.requested.clear();

		// Re-Spider is chosen with /b.html and /c.html selected and / left unselected.
		rightClick(List.of(small.url("/b.html"), small.url("/c.html")), "Re-Spider");
		waitIdle();
		// Only the two selected pages are fetched again; sorted because their fetch order is not
		// fixed.
		assertEquals(List.of("/b.html", "/c.html"), small.distinctRequested().stream().sorted().toList());
		// Still three rows, so re-spidered rows replace their old ones.
		assertEquals(3, rows("Internal").size());
		ResultsManager results = AppDriver.field(window, "resultsManager");
		// /c.html is linked from / and from /b.html; the count stays 2 after /b.html is crawled
		// again, so its link is not counted twice.
		assertEquals(2, results.getInboundDb().getEntry(small.url("/c.html")).uniqueHyperLinkCount);
		// Depth 1 holds /b.html and /c.html, both linked directly from /.
		assertEquals(2, results.getStats().pageCountsByDepth[1]);

		// Removes only the start page's row; the two pages it linked to stay.
		rightClick(List.of(small.url("/")), "Remove");
		assertEquals(Set.of(small.url("/b.html"), small.url("/c.html")), rows("Internal").keySet());
		small.close();
	}

	@Test
	public void aLinkWithDotSegmentsIsFollowedToItsPage() throws Exception {
		// /././b.html resolves to /b.html.
		LocalSite small = new LocalSite().page("/", "<html><body><a href=/././b.html>B</a></body></html>")
				.page("/b.html", "<html><body>b</body></html>");
		crawl(small.url("/"));
		// Exactly two rows, so the dot-segment form gets no row of its own.
		assertEquals(Map.of(small.url("/"), "200", small.url("/b.html"), "200"), rows("Internal"));
		small.close();
	}

	/** Selects the rows of these addresses in the Internal tab, opens the right-click menu on them and chooses the item. */
	static void rightClick(List<String> addresses, String item) {
		// Called for its side effect of selecting the Internal tab, so table() below finds its
		// table.
		rows("Internal");
		AppDriver.onEdt(() -> {
			JTable table = table();
			for (int row = 0; row < table.getRowCount(); row++) {
				if (addresses.contains(String.valueOf(table.getValueAt(row, 0)))) {
					table.addRowSelectionInterval(row, row);
				}
			}
			// Cell of the first selected row; the press lands 2 px inside it.
			Rectangle cell = table.getCellRect(table.getSelectedRow(), 0, true);
			for (MouseListener listener : table.getMouseListeners()) {
				if (listener instanceof UrlContextMenu) {
					// The press goes straight to the UrlContextMenu listener with the
					// popup-trigger flag and the right button set, so no real mouse or screen is
					// needed.
					listener.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
					JPopupMenu menu = AppDriver.field(listener, "popupMenu");
					// The popup is hidden before the item is clicked, so no menu stays open for
					// the next test.
					menu.setVisible(false);
					AppDriver.find(menu, JMenuItem.class, i -> item.equals(i.getText())).doClick();
				}
			}
		});
		// Lets work queued by the menu action run before the caller checks the result.
		AppDriver.idle();
	}

	static void crawl(String url) {
		type(url);
		AppDriver.click(panel, "Start");
		waitIdle();
	}

	/**
	 * The text is set on the event thread, like every Swing change in this class.
	 */
	static void type(String url) {
		ClearableTextField field = AppDriver.field(panel, "mSearchText");
		AppDriver.onEdt(() -> field.setText(url));
	}

	/**
	 * The label is the crawl state the tests read: Start when idle, Resume when paused.
	 */
	static String button() {
		return AppDriver.onEdt(() -> ((javax.swing.JButton) AppDriver.field(panel, "controlButton")).getText());
	}

	/** Waits until the crawl has finished and the tables have taken its last rows. */
	static void waitIdle() {
		// The button returning to Start marks the crawl's end; the test fails after 20 seconds.
		AppDriver.waitFor("crawl to finish", () -> "Start".equals(button()), 20000);
		AppDriver.idle();
	}

	/** Address to status code of each row of the result tab with this title, in table order. */
	static Map<String, String> rows(String tab) {
		return AppDriver.onEdt(() -> {
			JTabbedPane tabs = AppDriver.field(AppDriver.field(window, "resultTabs"), "mTabbedPane");
			// Tabs are picked by title, so their order in the pane does not matter.
			tabs.setSelectedIndex(tabs.indexOfTab(tab));
			JTable table = table();
			// The status column is found by header name, while the address is taken from column 0.
			int status = table.getColumnModel().getColumnIndex("Status Code");
			// LinkedHashMap keeps table order; a repeated address would keep its first position
			// and its last status.
			Map<String, String> rows = new LinkedHashMap<>();
			for (int row = 0; row < table.getRowCount(); row++) {
				rows.put(String.valueOf(table.getValueAt(row, 0)), String.valueOf(table.getValueAt(row, status)));
			}
			return rows;
		});
	}

	/** Shows the Internal tab in this view and returns its tree table, if any. */
	static SpiderURLTreeTable view(String view) {
		return AppDriver.onEdt(() -> {
			JTabbedPane tabs = AppDriver.field(AppDriver.field(window, "resultTabs"), "mTabbedPane");
			tabs.setSelectedIndex(tabs.indexOfTab("Internal"));
			Container shown = (Container) tabs.getSelectedComponent();
			// The view chooser is the combo box whose second item is Tree.
			AppDriver.find(shown, JComboBox.class, c -> "Tree".equals(c.getItemAt(1))).setSelectedItem(view);
			// Only a showing tree table is returned, so in List view this is null.
			return AppDriver.find(shown, SpiderURLTreeTable.class, t -> t.isShowing());
		});
	}

	/** The table of URLs shown in the selected result tab. */
	static JTable table() {
		JTabbedPane tabs = AppDriver.field(AppDriver.field(window, "resultTabs"), "mTabbedPane");
		// Picks the first showing table with more than one column whose first header is Address,
		// passing over other tables on the tab. It does not switch to the event thread itself, so
		// callers wrap it in onEdt.
		return AppDriver.find((Container) tabs.getSelectedComponent(), JTable.class,
				t -> t.isShowing() && t.getColumnCount() > 1 && "Address".equals(t.getColumnName(0)));
	}

	static String status() {
		// The spider status text, such as Spider: Paused, from the status bar's label.
		return AppDriver.onEdt(() -> ((JLabel) AppDriver.field(AppDriver.field(window, "statusBar"), "mSpiderStatusLabel")).getText());
	}

	/** The line of the crawl overview tree with this text, or null. */
	static Object overviewLine(String text) {
		return AppDriver.onEdt(() -> {
			// Searches every tree in the window depth-first and matches a node by its toString.
			for (JTree tree : AppDriver.findAll(window, JTree.class)) {
				for (java.util.Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
					Object node = e.nextElement();
					if (text.equals(node.toString())) {
						return node;
					}
				}
			}
			return null;
		});
	}
}
