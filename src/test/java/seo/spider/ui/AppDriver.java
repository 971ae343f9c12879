package seo.spider.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import seo.spider.config.PersistentConfig;

/** Drives the program from the tests: starts it as its main does, finds windows, components and menu items, and waits. */
public final class AppDriver {

	static {
		freshHome();
	}

	private AppDriver() {
	}

	/** Points user.home, where the program keeps its settings, licence and logs, at a new empty folder. */
	public static File freshHome() {
		try {
			File home = Files.createTempDirectory("spider-home").toFile();
			System.setProperty("user.home", home.getPath());
			return home;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the program through its main, accepts the licence agreement if it is asked, and returns the main window. */
	public static SEOSpiderUI start(String... args) {
		boolean accepted = new PersistentConfig().getInt("eula.accepted", -1) == 1;
		SEOSpiderUI.main(args);
		if (!accepted) {
			waitFor("licence agreement", () -> dialogWith("Accept") != null, 30000);
			click(dialogWith("Accept"), "Accept");
		}
		waitFor("main window", () -> mainWindow() != null && mainWindow().isShowing(), 30000);
		idle();
		return mainWindow();
	}

	/** Stops the program's System.exit calls from ending the test JVM: each throws SecurityException, its status kept in the list returned. The calling thread, which runs the tests and ends their JVM, may still exit. */
	public static List<Integer> trapExit() {
		List<Integer> statuses = new java.util.concurrent.CopyOnWriteArrayList<>();
		Thread runner = Thread.currentThread();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkPermission(java.security.Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				if (Thread.currentThread() == runner) {
					return;
				}
				statuses.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		return statuses;
	}

	public static SEOSpiderUI mainWindow() {
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof SEOSpiderUI && frame.isDisplayable()) {
				return (SEOSpiderUI) frame;
			}
		}
		return null;
	}

	/** The showing dialog holding a button with this text, or null. */
	public static JDialog dialogWith(String buttonText) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()
					&& find(window, AbstractButton.class, b -> buttonText.equals(b.getText())) != null) {
				return (JDialog) window;
			}
		}
		return null;
	}

	/** Waits for a showing dialog whose option pane message (or title) contains the text. */
	public static JDialog waitForDialog(String text) {
		AtomicReference<JDialog> found = new AtomicReference<>();
		waitFor("dialog '" + text + "'", () -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JDialog dialog = (JDialog) window;
					JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
					String message = pane == null ? "" : String.valueOf(pane.getMessage());
					if ((dialog.getTitle() != null && dialog.getTitle().contains(text)) || message.contains(text)) {
						found.set(dialog);
						return true;
					}
				}
			}
			return false;
		}, 30000);
		return found.get();
	}

	/** The showing file chooser, or null. */
	public static JFileChooser chooser() {
		for (Window w : Window.getWindows()) {
			JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, x -> true) : null;
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** Waits for the file chooser, picks the filter of this description and approves the file. */
	public static void chooseFile(File file, String filter) {
		waitFor("file chooser", () -> chooser() != null, 20000);
		onEdt(() -> {
			JFileChooser chooser = chooser();
			for (FileFilter f : chooser.getChoosableFileFilters()) {
				if (f.getDescription().equals(filter)) {
					chooser.setFileFilter(f);
				}
			}
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** The lines of the log in a Reading File window. */
	public static List<String> readingLog(JDialog reading) {
		return onEdt(() -> {
			JTable table = find(reading, JTable.class, t -> true);
			List<String> lines = new ArrayList<>();
			for (int r = 0; r < table.getRowCount(); r++) {
				lines.add(String.valueOf(table.getValueAt(r, 0)));
			}
			return lines;
		});
	}

	public static void click(Container root, String buttonText) {
		AbstractButton button = onEdt(() -> find(root, AbstractButton.class, b -> buttonText.equals(b.getText())));
		assertTrue("no button " + buttonText, button != null);
		SwingUtilities.invokeLater(button::doClick);
		idle();
	}

	/** Clicks the menu item at this path of labels, e.g. "File", "Save". */
	public static void menu(SEOSpiderUI window, String... path) {
		JMenuItem item = menuItem(window, path);
		assertTrue("no menu item " + String.join(" > ", path), item != null);
		SwingUtilities.invokeLater(item::doClick);
		idle();
	}

	public static JMenuItem menuItem(SEOSpiderUI window, String... path) {
		return onEdt(() -> {
			JMenuBar bar = window.getJMenuBar();
			Component[] items = bar.getComponents();
			JMenuItem found = null;
			for (String label : path) {
				found = null;
				for (Component c : items) {
					if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
						found = (JMenuItem) c;
					}
				}
				if (found == null) {
					return null;
				}
				if (found instanceof JMenu) {
					items = ((JMenu) found).getMenuComponents();
				}
			}
			return found;
		});
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		List<T> all = findAll(root, type);
		for (T c : all) {
			if (test.test(c)) {
				return c;
			}
		}
		return null;
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> result = new ArrayList<>();
		collect(root, type, result);
		return result;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> result) {
		if (type.isInstance(c)) {
			result.add(type.cast(c));
		}
		if (c instanceof JMenu) {
			for (Component child : ((JMenu) c).getMenuComponents()) {
				collect(child, type, result);
			}
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, result);
			}
		}
	}

	/** Reads a field of the program's objects, however it is declared. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + owner.getClass());
	}

	public static <T> T onEdt(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result.get();
	}

	public static void onEdt(Runnable run) {
		onEdt(() -> {
			run.run();
			return null;
		});
	}

	/** Lets the event queue run what is queued on it. */
	public static void idle() {
		if (!SwingUtilities.isEventDispatchThread()) {
			onEdt(() -> null);
		}
	}

	public static void waitFor(String what, BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				fail("interrupted");
			}
		}
	}
}
