/*
 * Starts the application on a fresh home prepared with stored window bounds and an empty log
 * configuration, then checks the first window and the Mode menu. The bounds are written through
 * PersistentConfig before start, so the window has to read them back. The mode test switches
 * through SERP, List and Spider, checking the window title, input buttons, tab count, Bulk Export
 * menu and the stored mode.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.config.PersistentConfig;
import seo.spider.util.AppDirectory;
import seo.spider.util.AppInfo;

/** A first start: the agreement, the main window with all its parts, its stored bounds, and the Mode menu. */
public class StartTest {

	private static SEOSpiderUI window;

	@BeforeClass
	public static void firstStart() throws Exception {
		AppDriver.freshHome();
		// a log configuration left empty, as by an interrupted write, is written anew
		new File(AppDirectory.getDataDirectory()).mkdirs();
		Files.writeString(logConfig(), "");
		PersistentConfig settings = new PersistentConfig();
		settings.setInt("ui.main_window.x", 30);
		settings.setInt("ui.main_window.y", 40);
		settings.setInt("ui.main_window.width", 900);
		settings.setInt("ui.main_window.height", 700);
		// start() waits for the agreement, which a first start must ask, and accepts it
		window = AppDriver.start();
	}

	@Test
	public void firstStartOpensTheMainWindowAtItsStoredBoundsAndRemembersTheAgreement() throws Exception {
		// start() accepted the agreement, so the flag is now stored as 1.
		assertEquals(1, new PersistentConfig().getInt("eula.accepted", -1));
		for (Class<? extends Component> part : List.of(SpiderControlPanel.class, Tabs.class, DetailsPanel.class, CrawlOverviewPane.class)) {
			// Each part must be found showing, not merely created.
			assertNotNull(part.getSimpleName(), AppDriver.find(window, part, Component::isShowing));
		}
		StatusBar statusBar = AppDriver.find(window, StatusBar.class, Component::isShowing);
		assertEquals("Spider: Idle", AppDriver.<JLabel>field(statusBar, "mSpiderStatusLabel").getText());
		List<String> menus = new ArrayList<>();
		for (Component menu : window.getJMenuBar().getComponents()) {
			// Every component of the menu bar is cast to a menu item; any other component would
			// throw ClassCastException.
			menus.add(((JMenuItem) menu).getText());
		}
		assertEquals(List.of("File", "Configuration", "Mode", "Bulk Export", "Reports", "Sitemaps", "Licence", "Help"), menus);
		// Read on the event thread; the stored 30, 40, 900 by 700 must come back unchanged.
		assertEquals(new Rectangle(30, 40, 900, 700), AppDriver.onEdt(() -> window.getBounds()));
		assertEquals(4, window.getIconImages().size());
		assertNotNull(AppDriver.field(window, "imageIcon"));
		// The emptied log configuration has been written anew, with the build number as its first
		// line.
		assertEquals("#" + AppInfo.getBuild(), Files.readAllLines(logConfig()).get(0));
	}

	private static Path logConfig() {
		return Path.of(AppDirectory.getDataDirectory(), "log4j.properties");
	}

	@Test
	public void modeMenuSwitchesInputPanelTabsMenusAndTitle() {
		JTabbedPane tabs = AppDriver.field(AppDriver.find(window, Tabs.class, t -> true), "mTabbedPane");
		// Crawl mode's tab count, which List mode must restore.
		int spiderTabs = tabs.getTabCount();

		AppDriver.menu(window, "Mode", "SERP");
		assertTrue(window.getTitle().endsWith("SERP Mode"));
		assertTrue(showing("Upload File"));
		// SERP mode keeps only the two tabs that uploaded titles and descriptions fill.
		assertEquals(List.of("Page Titles", "Meta Description"), List.of(tabs.getTitleAt(0), tabs.getTitleAt(1)));
		assertEquals(2, tabs.getTabCount());
		assertFalse(AppDriver.menuItem(window, "Bulk Export").isVisible());

		AppDriver.menu(window, "Mode", "List");
		assertTrue(window.getTitle().endsWith("URL List Mode"));
		assertTrue(showing("Upload List"));
		assertFalse(showing("Upload File"));
		assertEquals(spiderTabs, tabs.getTabCount());
		assertTrue(AppDriver.menuItem(window, "Bulk Export").isVisible());

		AppDriver.menu(window, "Mode", "Spider");
		assertTrue(window.getTitle().endsWith("Crawl Mode"));
		assertFalse(showing("Upload List"));
		ClearableTextField urlField = AppDriver.field(AppDriver.find(window, SpiderControlPanel.class, p -> true), "mSearchText");
		assertTrue(urlField.isShowing());
		// The last chosen mode is stored under ui.mode.
		assertEquals("Spider", new PersistentConfig().getString("ui.mode", ""));
	}

	private static boolean showing(String button) {
		// True only if a button with exactly this text is showing now; a hidden one does not
		// count.
		return AppDriver.onEdt(() -> AppDriver.find(window, javax.swing.AbstractButton.class, b -> button.equals(b.getText()) && b.isShowing()) != null);
	}
}
