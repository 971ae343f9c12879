/*
 * Feeds throwables to a fresh CrashHandler as uncaught ones, then checks which exits it requests
 * and what it leaves in the crashed.txt indication file. An out-of-memory error requests exit 1,
 * and the next start shows a memory warning and clears the mark. A throwable whose top frame is
 * java.awt.Window.initGC is recorded by that frame. One from Win32ShellFolder2.pidlsEqual requests
 * no exit and leaves no mark.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

import seo.spider.util.CrashHandler;
import seo.spider.util.IndicationFile;

/** A crash the crash handler recognises, and the warning the next start shows for it. */
public class KnownCrashStartTest {

	@Test
	public void anOutOfMemoryCrashIsWarnedOfAtTheNextStart() {
		// A fresh home means no earlier crash mark can affect the warning.
		AppDriver.freshHome();
		List<Integer> exits = crash(new OutOfMemoryError("Java heap space"));
		assertEquals(List.of(1), exits);

		AppDriver.start();
		JDialog warning = AppDriver.waitForDialog("Memory Allocation Warning");
		HtmlPane message = (HtmlPane) AppDriver.find(warning, JOptionPane.class, p -> true).getMessage();
		assertTrue(message.getText().contains("lack of memory"));
		AppDriver.click(warning, "OK");
		// Acknowledging the warning must clear the crash mark.
		assertFalse(new IndicationFile("crashed.txt").crashed);
	}

	@Test
	public void aJdkBugIsKnownByAStackFrameAndTheShellFolderBugIsNoCrash() {
		AppDriver.freshHome();
		RuntimeException initGc = new RuntimeException("no graphics configuration");
		// Only the stack frame identifies this case; the message plays no part.
		initGc.setStackTrace(new StackTraceElement[] { new StackTraceElement("java.awt.Window", "initGC", "Window.java", 1) });
		assertEquals(List.of(1), crash(initGc));
		// The file holds the class and method of the frame, joined with a dot.
		assertEquals("java.awt.Window.initGC", new IndicationFile("crashed.txt").contents);

		RuntimeException shellBug = new RuntimeException();
		shellBug.setStackTrace(new StackTraceElement[] { new StackTraceElement("sun.awt.shell.Win32ShellFolder2", "pidlsEqual", null, -1) });
		assertEquals(List.of(), crash(shellBug));
		assertFalse(new IndicationFile("crashed.txt").crashed);
	}

	/** Hands the throwable to a new crash handler as an uncaught one; returns the exits it asked for. */
	static List<Integer> crash(Throwable thrown) {
		CrashHandler handler = new CrashHandler();
		List<Integer> exits = AppDriver.trapExit();
		// Runs on its own thread, as a real uncaught throwable would, and join waits for the
		// handler to finish.
		Thread crashing = new Thread(() -> {
			try {
				handler.uncaughtException(Thread.currentThread(), thrown);
			} catch (SecurityException expected) {
				// the exit it asked for
			}
		});
		crashing.start();
		try {
			crashing.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return exits;
	}
}
