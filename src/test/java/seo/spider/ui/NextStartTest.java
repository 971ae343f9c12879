/*
 * Starts the application once on a fresh home whose settings already record the agreement as
 * accepted, passing an empty temporary crawl file on the command line. The tests check that no
 * agreement dialog appears, and that without a licence the file is refused with a dialog, after
 * which the spider stays idle.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.config.PersistentConfig;

/** A next start, the agreement already accepted, with a saved crawl file as its argument. */
public class NextStartTest {

	private static SEOSpiderUI window;

	@BeforeClass
	public static void nextStart() throws Exception {
		AppDriver.freshHome();
		// Written before start, so the stored flag settles the agreement and no dialog is asked.
		new PersistentConfig().setInt("eula.accepted", 1);
		File crawl = File.createTempFile("crawl", ".seospider");
		window = AppDriver.start(crawl.getPath());
	}

	@Test
	public void anAcceptedAgreementIsNotAskedAgain() {
		assertNull(AppDriver.dialogWith("Accept"));
		assertEquals(1, new PersistentConfig().getInt("eula.accepted", -1));
	}

	@Test
	public void aCrawlFileArgumentIsRefusedWithoutALicence() {
		JDialog refusal = AppDriver.waitForDialog("Licence Key Required");
		JOptionPane pane = AppDriver.find(refusal, JOptionPane.class, p -> true);
		assertEquals("This option is only available to licenced users.", pane.getMessage());
		AppDriver.click(refusal, "OK");
		AppDriver.waitFor("refusal closed", () -> !refusal.isShowing(), 5000);
		assertEquals("Spider: Idle", AppDriver.<javax.swing.JLabel>field(AppDriver.find(window, StatusBar.class, s -> true), "mSpiderStatusLabel").getText());
	}
}
