/*
 * Drives the Configuration menu of one window started for the whole class and checks the dialogs
 * it opens. One test walks a table of menu items and checks each dialog title and whether the
 * licence note appears. The other turns off the graphs box and reads the stored setting back.
 */
package seo.spider.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.config.PersistentConfig;
import seo.spider.ui.AppDriver;
import seo.spider.ui.SEOSpiderUI;

public class ConfigurationMenuTest {

	private static final String NOTE = "Note: These options are only available to licenced users.";

	private static SEOSpiderUI window;

	@BeforeClass
	public static void start() {
		window = AppDriver.start();
	}

	@Test
	public void eachItemOpensItsDialogAndTheLiteVersionGetsTheLicenceNoteOnTheGatedOnes() {
		// Each row holds the menu label, the dialog title, then "gated" when the unlicensed build
		// must show NOTE in that dialog or "open" when it must not.
		String[][] items = {
			{"Spider", "Spider Configuration", "gated"},
			{"URL Rewriting", "URL Rewriting", "gated"},
			{"Include", "Spider Include URLs", "gated"},
			{"Exclude", "Exclude List Configuration", "gated"},
			{"Speed", "Spider Speed Configuration", "gated"},
			{"Custom", "Custom Filter Configuration", "gated"},
			{"User Agent", "Spider User Agent Configuration", "open"},
			{"Proxy", "Proxy Configuration", "open"},
			{"User Interface", "User Interface Configuration", "open"},
		};
		for (String[] item : items) {
			AppDriver.menu(window, "Configuration", item[0]);
			JDialog dialog = AppDriver.waitForDialog(item[1]);
			// True only when some label's text equals NOTE exactly.
			boolean note = AppDriver.onEdt(() -> AppDriver.find(dialog, JLabel.class, l -> NOTE.equals(l.getText())) != null);
			// The menu label is the assertion message, so a failure names the row.
			assertEquals(item[0], item[2].equals("gated"), note);
			AppDriver.click(dialog, "OK");
		}
	}

	@Test
	public void userInterfaceDialogSwitchesGraphsInTheSettings() {
		AppDriver.menu(window, "Configuration", "User Interface");
		JDialog dialog = AppDriver.waitForDialog("User Interface Configuration");
		JCheckBox graphs = AppDriver.onEdt(() -> AppDriver.find(dialog, JCheckBox.class, b -> b.getText().startsWith("Enable Graphs")));
		// The box must start enabled and ticked, so the click below can only turn it off.
		assertTrue("graphs need JavaFX here", graphs.isEnabled() && graphs.isSelected());
		AppDriver.onEdt((Runnable) graphs::doClick);
		AppDriver.click(dialog, "OK");
		// A new PersistentConfig reads what is stored, so "false" shows that OK wrote the unticked
		// state.
		assertEquals("false", new PersistentConfig().properties.getProperty("ui.graphs_enabled"));
	}
}
