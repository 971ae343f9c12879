/*
 * Checks the Help menu and its Debug dialog on one window started for the class. The addresses the
 * items hand on are captured from BrowserOpener's log through a temporary log4j appender rather
 * than from a browser. The update toggle is read back through a new PersistentConfig. The Debug
 * dialog is checked for its text, its clipboard copy, the log zip it saves and its log-level
 * switch. Some checks depend on the starting state, such as the root level being INFO and the
 * update setting being on.
 */
package seo.spider.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import seo.spider.config.PersistentConfig;
import seo.spider.ui.AppDriver;
import seo.spider.ui.BrowserOpener;
import seo.spider.ui.SEOSpiderUI;
import seo.spider.util.StartupReport;

public class HelpMenuTest {

	private static SEOSpiderUI window;

	@BeforeClass
	public static void startProgram() {
		window = AppDriver.start();
	}

	private static JDialog openDebug() {
		AppDriver.menu(window, "Help", "Debug");
		return AppDriver.waitForDialog("Debug Information");
	}

	@Test
	public void eachItemHandsItsAddressToTheBrowserOpener() {
		List<String> opened = new CopyOnWriteArrayList<>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				String message = event.getRenderedMessage();
				if (event.getLevel() == Level.INFO) {
					opened.add(message.substring(message.indexOf("(url was '") + 10, message.length() - 2));
				}
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		};
		// The appender is attached only while the items are clicked, so log events from other
		// tests are not collected.
		Logger.getLogger(BrowserOpener.class.getName()).addAppender(appender);
		AppDriver.menu(window, "Licence", "Buy A Licence");
		for (String item : new String[] {"User Guide", "FAQ", "Support", "Feedback", "Check For Updates"}) {
			AppDriver.menu(window, "Help", item);
		}
		Logger.getLogger(BrowserOpener.class.getName()).removeAppender(appender);
		String site = "http://www.vendor.example/seo-spider/";
		List<String> expected = new ArrayList<>();
		// Six clicks give six addresses: Buy A Licence first, then the five Help items in order,
		// with Support and Feedback both leading to support/.
		for (String path : new String[] {"licence/", "user-guide/", "faq/", "support/", "support/", "check-updates/?version=3.0"}) {
			expected.add(site + path);
		}
		assertEquals(expected, opened);
	}

	@Test
	public void autoCheckForUpdatesTogglePersists() {
		// The setting starts on and each click flips it; each getBoolean default is the opposite
		// of the expected value, so a missing key fails the check.
		assertTrue(AppDriver.menuItem(window, "Help", "Auto Check For Updates").isSelected());
		AppDriver.menu(window, "Help", "Auto Check For Updates");
		assertFalse(new PersistentConfig().getBoolean("updatechecker.enabled", true));
		AppDriver.menu(window, "Help", "Auto Check For Updates");
		assertTrue(new PersistentConfig().getBoolean("updatechecker.enabled", false));
	}

	@Test
	public void debugPageShowsTheFiguresAndCopiesThem() throws Exception {
		JDialog dialog = openDebug();
		String text = AppDriver.onEdt(() -> {
			JTextPane pane = AppDriver.find(dialog, JTextPane.class, p -> true);
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		});
		// Each figure needs only to be a substring; the platform entry checks just the start of
		// the quoted OS name.
		for (String figure : new String[] {"Running: Acme Site Crawler 3.0", "Build: 1", "Platform Info: Name '" + System.getProperty("os.name"),
				"Java Info: Vendor", System.getProperty("java.version"), "Memory: Used", "Log File: " + StartupReport.getTraceLogPath(),
				"Crash Log File: " + StartupReport.getCrashLogPath(), "Logging Status: OK", "Licence Status: invalid"}) {
			assertTrue(figure + " in " + text, text.contains(figure));
		}
		AppDriver.click(dialog, "Copy to Clipboard");
		// The clipboard must hold the whole document text exactly.
		assertEquals(text, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void saveLogsWritesAZipOfTheLogFiles() throws Exception {
		File trace = new File(StartupReport.getTraceLogPath());
		// A rotated trace file beside the current one must be zipped too.
		Files.write(new File(trace.getPath() + ".1").toPath(), "older trace".getBytes());
		File zip = new File(Files.createTempDirectory("logs").toFile(), "logs.zip");
		AppDriver.click(openDebug(), "Save Logs");
		AppDriver.waitFor("file chooser", () -> AppDriver.dialogWith("Save") != null, 10000);
		JFileChooser chooser = AppDriver.onEdt(() -> AppDriver.find(AppDriver.dialogWith("Save"), JFileChooser.class, c -> true));
		AppDriver.onEdt(() -> {
			chooser.setSelectedFile(zip);
			chooser.approveSelection();
		});
		List<String> names = new ArrayList<>();
		// Retries until the zip opens and reads without error, since it may still be being
		// written.
		AppDriver.waitFor("zip", () -> {
			try (ZipFile file = new ZipFile(zip)) {
				file.stream().forEach(e -> names.add(e.getName()));
				return true;
			} catch (Exception e) {
				return false;
			}
		}, 10000);
		Collections.sort(names);
		// The names are sorted first, so their order inside the zip does not matter.
		assertEquals(List.of("crash.txt", "trace.txt", "trace.txt.1"), names);
	}

	@Test
	public void enableDebugSwitchesTheLogLevel() {
		JDialog dialog = openDebug();
		// Enable Debug works as a toggle on the root logger, between INFO and DEBUG.
		assertEquals(Level.INFO, Logger.getRootLogger().getLevel());
		AppDriver.click(dialog, "Enable Debug");
		assertEquals(Level.DEBUG, Logger.getRootLogger().getLevel());
		AppDriver.click(dialog, "Enable Debug");
		assertEquals(Level.INFO, Logger.getRootLogger().getLevel());
		AppDriver.click(dialog, "OK");
	}
}
