/*
 * Opens the Licence Key dialog from the Licence menu of a program started once for the class, and
 * sets its text fields through reflection on the event thread. Typing a made-up name and key
 * writes both lines to the licence file with no button pressed. The key is then shown as invalid,
 * no restart text appears, and the program stays out of full version, while reopening the dialog
 * shows the stored name. Replacing the licence file with a directory makes the save fail, and the
 * error dialog must show the failure's message.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.config.SpiderConfig;
import seo.spider.licence.Licence;
import seo.spider.licence.LicenceStatus;

public class LicenceFileUITest {

	private static SEOSpiderUI window;

	@BeforeClass
	public static void startProgram() {
		window = AppDriver.start();
	}

	private static LicenceFileUI openPanel() {
		AppDriver.menu(window, "Licence", "Enter Licence Key");
		JDialog dialog = AppDriver.waitForDialog("Licence Key");
		return AppDriver.onEdt(() -> AppDriver.find(dialog, LicenceFileUI.class, p -> true));
	}

	private static void type(LicenceFileUI panel, String fieldName, String text) {
		// Fields are read by name and set on the event thread, and each setText triggers the save.
		AppDriver.onEdt(() -> ((JTextField) AppDriver.field(panel, fieldName)).setText(text));
	}

	@Test
	public void madeUpKeyIsStoredAsTypedShownInvalidAndTheProgramStaysLite() throws Exception {
		LicenceFileUI panel = openPanel();
		type(panel, "mUsername", "A Tester");
		type(panel, "mLicenceKey", "ABCDE12345-1900000000-ABCDE12345");

		// Read right after typing, so the file must already hold the name and then the key, line
		// by line.
		assertEquals(Arrays.asList("A Tester", "ABCDE12345-1900000000-ABCDE12345"),
				Files.readAllLines(new File(Licence.getFilePath()).toPath()));
		String status = AppDriver.onEdt(() -> ((HtmlPane) AppDriver.field(panel, "mKeyStatus")).getText());
		// The status must both flag the key as invalid and point to the FAQ entry on invalid keys.
		assertTrue(status, status.contains("Licence key invalid") && status.contains("faq/#invalid_licence"));
		// An empty reboot label means no restart is asked for after an invalid key.
		assertEquals("", AppDriver.onEdt(() -> ((JLabel) AppDriver.field(panel, "mRebootLabel")).getText()));
		assertFalse(((SpiderConfig) AppDriver.field(window, "spiderConfig")).mFullVersionEnabled);
		// Neither the running config nor a freshly read licence status may report full version.
		assertFalse(new LicenceStatus().getLicenceKey().isFullVersion());
		AppDriver.click(AppDriver.dialogWith("OK"), "OK");

		LicenceFileUI reopened = openPanel();
		assertEquals("A Tester", AppDriver.onEdt(() -> ((JTextField) AppDriver.field(reopened, "mUsername")).getText()));
		AppDriver.click(AppDriver.dialogWith("OK"), "OK");
	}

	@Test
	public void failedSaveShowsTheError() throws Exception {
		File licenceFile = new File(Licence.getFilePath());
		Files.deleteIfExists(licenceFile.toPath());
		// A directory in the file's place makes writing the licence file fail.
		assertTrue(licenceFile.mkdir());
		try {
			LicenceFileUI panel = openPanel();
			// invokeLater keeps this thread free to wait for the error dialog that the failed save
			// shows.
			SwingUtilities.invokeLater(() -> ((JTextField) AppDriver.field(panel, "mUsername")).setText("x"));
			JDialog error = AppDriver.waitForDialog("Unable to update Licence File");
			String message = AppDriver.onEdt(() -> AppDriver.find(error, HtmlPane.class, p -> true).getText());
			// The dialog must carry the text of the underlying I/O failure.
			assertTrue(message, message.contains("Is a directory"));
			AppDriver.click(error, "OK");
			AppDriver.click(AppDriver.dialogWith("OK"), "OK");
		} finally {
			// The directory is removed even on failure, so later tests can write the file again.
			Files.delete(licenceFile.toPath());
		}
	}
}
