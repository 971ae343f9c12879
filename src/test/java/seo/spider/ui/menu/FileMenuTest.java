/*
 * Saves and reopens crawls of a LocalSite through the code the File menu runs, and checks the
 * licence refusal the menu items give first. Setup resets the home folder and serves a small site
 * with a robots.txt rule. It stores one recent-file entry, starts the window and reads the control
 * panel and file menu out of private fields by name. All tests share this window, and each starts
 * its own crawl before checking. save, open and crawl wait on progress dialogs or the control
 * button, while counts, rows and overview take snapshots of the results for before-and-after
 * comparison.
 */
package seo.spider.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.LocalSite;
import seo.spider.config.PersistentConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.AppDriver;
import seo.spider.ui.ClearableTextField;
import seo.spider.ui.SEOSpiderUI;
import seo.spider.ui.SpiderControlPanel;

/** File > Save and File > Open of a crawl, through the code the menu items run once the licence check passes. */
public class FileMenuTest {

	static SEOSpiderUI window;
	static SpiderControlPanel panel;
	static FileMenu fileMenu;
	static LocalSite site;
	static File folder;

	@BeforeClass
	public static void start() throws Exception {
		AppDriver.freshHome();
		folder = Files.createTempDirectory("crawls").toFile();
		// The home page links to a normal page, a page robots.txt disallows, a path the site does
		// not define, and an image, so the overview later shows exactly one URL blocked by
		// robots.txt.
		site = new LocalSite().page("/", "<html><head><title>Home</title></head><body><a href=/a.html>A</a><a href=/private.html>P</a>"
				+ "<a href=/missing>M</a><img src=/i.png></body></html>")
				.page("/a.html", "<html><head><title>A</title></head><body><a href=/>Home</a></body></html>")
				.page("/private.html", "<html><body>private</body></html>").raw("/i.png", 200, "image/png", "png")
				.raw("/robots.txt", 200, "text/plain", "User-agent: *\nDisallow: /private.html\n");
		// Stored before start so the Open Recent list holds this entry; the file itself is never
		// written.
		new PersistentConfig().setString("ui.recent_file_0", new File(folder, "earlier.seospider").getPath());
		window = AppDriver.start();
		panel = AppDriver.field(window, "mSpiderControlPanel");
		fileMenu = AppDriver.<MainMenuBar>field(window, "mSpiderMenuBar").fileMenu;
	}

	@AfterClass
	public static void stop() {
		site.close();
	}

	@Test
	public void withoutALicenceTheItemsShowTheLicenceMessage() {
		crawl(site.url("/"));
		String recent = new File(folder, "earlier.seospider").getPath();
		// Each array is a menu path whose last element is the item clicked; Open Recent needs the
		// recent path from setup as a third level.
		for (String[] item : new String[][] {{"File", "Open"}, {"File", "Save"}, {"File", "Open Recent", recent},
				{"File", "Default Config", "Save Current Configuration As Default"}, {"File", "Default Config", "Clear Default Configuration"}}) {
			AppDriver.menu(window, item);
			JDialog refusal = AppDriver.waitForDialog("Licence Key Required");
			assertEquals("This option is only available to licenced users.", AppDriver.find(refusal, JOptionPane.class, p -> true).getMessage());
			AppDriver.click(refusal, "OK");
			// Waiting for the refusal to close keeps the next round from finding this same dialog
			// still open.
			AppDriver.waitFor("refusal closed", () -> !refusal.isShowing(), 5000);
		}
	}

	@Test
	public void aSavedCrawlOpensWithItsTabsCountsConfigurationAndMode() throws Exception {
		// The live state object is taken before the crawl, and its user agent is set to a marker
		// value that the reopened crawl must carry.
		SpiderConfigPersistableState state = panel.spiderConfig.mPersistableState;
		state.mUserAgentConfig.mUserAgent = "SavedAgent/1";
		crawl(site.url("/"));
		List<String> overview = overview();
		Map<String, String> internal = rows("Internal");
		Map<String, Integer> counts = counts();
		// The state's toString is the configuration snapshot compared after reopening.
		String config = state.toString();
		assertTrue(overview.contains("Total Blocked by robots.txt: 1"));
		File file = new File(folder, "site.seospider");
		save(file);

		// Switching to List mode and confirming clears the results, and the configuration is then
		// swapped for a new default state, so whatever matches afterwards must have come from the
		// file.
		AppDriver.menu(window, "Mode", "List");
		AppDriver.click(AppDriver.waitForDialog("Changing mode will clear your results"), "Yes");
		assertTrue(AppDriver.menuItem(window, "Mode", "List").isSelected());
		panel.spiderConfig.mPersistableState = new SpiderConfigPersistableState(false);
		open(file);
		// A finished crawl reopens with the button reading Start, Spider mode selected and the
		// search field showing.
		assertEquals("Start", button());
		assertTrue(AppDriver.menuItem(window, "Mode", "Spider").isSelected());
		assertTrue(AppDriver.onEdt(() -> AppDriver.<ClearableTextField>field(panel, "mSearchText").isShowing()));
		assertEquals(config, panel.spiderConfig.mPersistableState.toString());
		assertEquals("SavedAgent/1", panel.spiderConfig.mPersistableState.mUserAgentConfig.mUserAgent);
		assertEquals(internal, rows("Internal"));
		assertEquals(counts, counts());
		assertEquals(overview, overview());
		// The recent list is turned into text, with "-" standing for any component that is not a
		// menu item, such as a separator.
		List<String> recent = new ArrayList<>();
		JMenu menu = (JMenu) AppDriver.menuItem(window, "File", "Open Recent");
		for (Component item : AppDriver.onEdt(menu::getMenuComponents)) {
			recent.add(item instanceof JMenuItem ? ((JMenuItem) item).getText() : "-");
		}
		// The opened file leads the list by absolute path, the setup entry stays, and no crawled
		// address appears there.
		assertEquals(file.getAbsolutePath(), recent.get(0));
		assertTrue(recent.contains(new File(folder, "earlier.seospider").getPath()));
		assertFalse(recent.toString(), recent.toString().contains("http"));
	}

	@Test
	public void aPausedCrawlReopensPausedAndResumes() throws Exception {
		// Sixty pages each link to the next, so /p59 links to /p60, which the site does not
		// define; the whole chain therefore yields 61 Internal rows.
		LocalSite chain = new LocalSite();
		for (int i = 0; i < 60; i++) {
			chain.page("/p" + i, "<html><body><a href=/p" + (i + 1) + ">next</a></body></html>");
		}
		type(chain.url("/p0"));
		AppDriver.click(panel, "Start");
		// Stop is pressed once /p2 has been requested, so the crawl is partway through.
		AppDriver.waitFor("a few pages", () -> chain.requested.contains("/p2"), 10000);
		AppDriver.click(panel, "Stop");
		assertEquals("Resume", button());
		Thread.sleep(500);
		int done = rows("Internal").size();
		// The count must show progress yet fall well short of the chain, or reopening paused would
		// prove nothing.
		assertTrue(String.valueOf(done), done > 1 && done < 40);
		File file = new File(folder, "paused.seospider");
		save(file);
		AppDriver.click(panel, "Clear");

		// Clear has emptied the results, so the reopened crawl alone must supply the paused state
		// and the same row count.
		open(file);
		assertEquals("Resume", button());
		assertEquals("Spider: Paused", AppDriver.<JLabel>field(panel.statusBar, "mSpiderStatusLabel").getText());
		assertEquals(done, rows("Internal").size());
		// The request log is emptied before resuming, and afterwards /p0 must be absent from it,
		// meaning the crawl went on from the saved queue and not from the seed.
		chain.requested.clear();
		AppDriver.click(panel, "Resume");
		AppDriver.waitFor("crawl to finish", () -> "Start".equals(button()), 20000);
		AppDriver.idle();
		assertEquals(61, rows("Internal").size());
		assertFalse(chain.requested.toString(), chain.requested.contains("/p0"));
		chain.close();
	}

	@Test
	public void aDamagedFileGetsProjectOpenFailedAndAnUnwritableOneProjectSaveFailed() throws Exception {
		crawl(site.url("/"));
		File whole = new File(folder, "whole.seospider");
		save(whole);
		// Writing into a folder that does not exist goes straight to the spider as save does, but
		// without save's checks on the file.
		AppDriver.onEdt(() -> {
			panel.startTask("Saving Crawl");
			panel.spider.saveCrawl(new File(folder, "none/crawl.seospider"));
		});
		AppDriver.click(AppDriver.waitForDialog("Project Save Failed"), "OK");
		// Once the failure is dismissed, the Saving Crawl progress dialog must be gone as well.
		assertEquals(null, progressDialog("Saving Crawl"));
		byte[] bytes = Files.readAllBytes(whole.toPath());
		File cut = new File(folder, "cut.seospider");
		// The damaged inputs are the first half of a valid save and a plain-text file; a 1000-byte
		// save, for example, gives a 500-byte cut file.
		Files.write(cut.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
		File garbage = new File(folder, "garbage.seospider");
		Files.writeString(garbage.toPath(), "not a crawl");
		for (File file : new File[] {garbage, cut}) {
			AppDriver.onEdt(() -> loadCrawl(file));
			JDialog failed = AppDriver.waitForDialog("Project Open Failed");
			AppDriver.click(failed, "OK");
			AppDriver.waitFor("failure closed", () -> !failed.isShowing(), 5000);
			// After each failed open, the control button still reads Start.
			assertEquals("Start", button());
		}
	}

	/** What FileMenu.saveCrawl does once the licence check passes and a file is chosen: the progress dialog shows until the spider has written the file. */
	static void save(File file) {
		AppDriver.onEdt(() -> {
			panel.startTask("Saving Crawl");
			// The progress dialog must be up before the save is handed to the spider.
			assertTrue(showing("Saving Crawl") != null);
			panel.spider.saveCrawl(file);
		});
		// The end of the save is detected only by that dialog closing, within 20 seconds.
		AppDriver.waitFor("save", () -> progressDialog("Saving Crawl") == null, 20000);
		AppDriver.idle();
		assertTrue(file.length() > 0);
	}

	/** FileMenu's loadCrawl, which Open, Open Recent and a file argument reach once the licence check passes. */
	static void open(File file) {
		AppDriver.onEdt(() -> loadCrawl(file));
		AppDriver.waitFor("open", () -> progressDialog("Loading Crawl") == null, 20000);
		AppDriver.idle();
	}

	/**
	 * Wraps showing in onEdt for callers outside it; save calls showing directly because it is
	 * already inside onEdt.
	 */
	static JDialog progressDialog(String title) {
		return AppDriver.onEdt(() -> showing(title));
	}

	static JDialog showing(String title) {
		// Matches only showing dialogs owned by the main window, by exact title, and returns null
		// when none match.
		for (java.awt.Window w : window.getOwnedWindows()) {
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
				return (JDialog) w;
			}
		}
		return null;
	}

	/**
	 * loadCrawl is private to FileMenu, so it is found by reflection, made accessible and invoked
	 * on the menu taken in setup. An exception thrown inside it arrives as
	 * InvocationTargetException, a ReflectiveOperationException, so it also becomes
	 * IllegalStateException.
	 */
	static void loadCrawl(File file) {
		try {
			Method method = FileMenu.class.getDeclaredMethod("loadCrawl", File.class);
			method.setAccessible(true);
			method.invoke(fileMenu, file);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void crawl(String url) {
		// Done when the control button reads Start again, within 20 seconds of pressing it.
		type(url);
		AppDriver.click(panel, "Start");
		AppDriver.waitFor("crawl to finish", () -> "Start".equals(button()), 20000);
		AppDriver.idle();
	}

	static void type(String url) {
		ClearableTextField field = AppDriver.field(panel, "mSearchText");
		AppDriver.onEdt(() -> field.setText(url));
	}

	static String button() {
		return AppDriver.onEdt(() -> AppDriver.<JButton>field(panel, "controlButton").getText());
	}

	/** Each result tab's title and its number of rows. */
	static Map<String, Integer> counts() {
		return AppDriver.onEdt(() -> {
			JTabbedPane tabs = AppDriver.field(AppDriver.field(window, "resultTabs"), "mTabbedPane");
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				tabs.setSelectedIndex(i);
				// Each tab is selected in turn so its table is showing, and the first showing
				// table with more than one column is counted; -1 marks a tab with no such table.
				JTable table = AppDriver.find((java.awt.Container) tabs.getSelectedComponent(), JTable.class, t -> t.isShowing() && t.getColumnCount() > 1);
				counts.put(tabs.getTitleAt(i), table == null ? -1 : table.getRowCount());
			}
			return counts;
		});
	}

	/** Address to status code of each row of the result tab with this title. */
	static Map<String, String> rows(String tab) {
		return AppDriver.onEdt(() -> {
			JTabbedPane tabs = AppDriver.field(AppDriver.field(window, "resultTabs"), "mTabbedPane");
			tabs.setSelectedIndex(tabs.indexOfTab(tab));
			JTable table = AppDriver.find((java.awt.Container) tabs.getSelectedComponent(), JTable.class,
					t -> t.isShowing() && t.getColumnCount() > 1 && "Address".equals(t.getColumnName(0)));
			// getColumnIndex throws IllegalArgumentException when no column has this identifier.
			int status = table.getColumnModel().getColumnIndex("Status Code");
			Map<String, String> rows = new LinkedHashMap<>();
			// Keys are addresses in table order; map equality ignores that order, so only the
			// pairs must match.
			for (int row = 0; row < table.getRowCount(); row++) {
				rows.put(String.valueOf(table.getValueAt(row, 0)), String.valueOf(table.getValueAt(row, status)));
			}
			return rows;
		});
	}

	/** Every line of the crawl overview tree: each tab and filter with its count. */
	static List<String> overview() {
		return AppDriver.onEdt(() -> {
			List<String> lines = new ArrayList<>();
			// Lines of every JTree in the window, each walked in preorder so a parent comes before
			// its children; a root that is not a DefaultMutableTreeNode fails the cast.
			for (JTree tree : AppDriver.findAll(window, JTree.class)) {
				for (java.util.Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements();) {
					lines.add(e.nextElement().toString());
				}
			}
			return lines;
		});
	}
}
