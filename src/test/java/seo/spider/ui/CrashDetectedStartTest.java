/*
 * Simulates a crash that is not recognised, in a fresh home, then starts the program. It follows
 * Crash Detected > Save Logs through the save dialog to a zip in that home. The test passes once
 * the zip lists trace.txt.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.Test;

/** A crash the crash handler does not recognise: the next start offers to save the logs. */
public class CrashDetectedStartTest {

	@Test
	public void anUnknownCrashGetsCrashDetectedWhoseSaveLogsWritesTheLogBundle() throws Exception {
		File home = AppDriver.freshHome();
		// The crash must end in exactly one exit, with status 1.
		assertEquals(List.of(1), KnownCrashStartTest.crash(new IllegalStateException("unexpected")));

		AppDriver.start();
		AppDriver.click(AppDriver.waitForDialog("Crash Detected"), "Save Logs");
		JDialog chooserDialog = AppDriver.waitForDialog("Save");
		JFileChooser chooser = AppDriver.find(chooserDialog, JFileChooser.class, c -> true);
		File zip = new File(home, "logs.zip");
		AppDriver.onEdt(() -> {
			chooser.setSelectedFile(zip);
			chooser.approveSelection();
		});
		// Polled because the zip appears after the chooser closes; an unreadable or missing file
		// gives an empty list, so the wait keeps trying.
		AppDriver.waitFor("log bundle", () -> entries(zip).contains("trace.txt"), 10000);
	}

	private static List<String> entries(File zip) {
		List<String> names = new ArrayList<>();
		try (ZipFile file = new ZipFile(zip)) {
			// Only entry names are collected; their contents are not read.
			for (ZipEntry entry : java.util.Collections.list(file.entries())) {
				names.add(entry.getName());
			}
		} catch (Exception notYetWritten) {
			// still being written
		}
		return names;
	}
}
