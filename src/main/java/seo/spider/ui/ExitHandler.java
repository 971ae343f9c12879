/*
 * Decides whether the application may exit and ends the JVM when it may. confirmExit asks the user
 * when the spider is running or, with save prompting on, when data is unsaved. Otherwise it exits
 * without asking. The running and unsaved flags come from the shared UIModeNotifier, and window
 * provides the file menu used to save.
 */
package seo.spider.ui;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import seo.spider.ui.menu.MainMenuBar;
import seo.spider.util.AppInfo;

/**
 * Handles window exit checking for the spider to ensure that they meant it.
 * 
 */
public final class ExitHandler {
	/**
	 * The logger for this class
	 */
	private static final Logger logger = Logger.getLogger(SEOSpiderUI.class
	        .getName());
	/**
	 * The state notifier for this seo spider ui
	 */
	private final UIModeNotifier spiderState;
	/**
	 * should we prompt the user if the data is unsaved
	 */
	private final boolean promptSave;
	
	/** Menu bar used to save unsaved data */
	MainMenuBar window;

	/**
	 * Constructor that handles the creation.
	 * 
	 * @param pState
	 *            the state notifier that will tell us if the spider is running
	 *            or not and if the data is unsaved or not;
	 * @param pPromptSave
	 *            should we prompt the user for unsaved changes ?
	 */
	public ExitHandler(final UIModeNotifier pState, final boolean pPromptSave) {
		spiderState = pState;
		promptSave = pPromptSave;
		window = null;
	}

	/**
	 * This method confirms the exit with the spider if the user is running it
	 * or the data if the user has modifications and prompting is allowed.
	 */
	public void confirmExit() {
		// can we close
		boolean canClose = true;
		// A running spider takes precedence, so no unsaved-data prompt is shown in that case and
		// only Yes exits.
		if (spiderState.spiderRunning) {
			canClose = JOptionPane.showConfirmDialog(null,
			        "The spider is still running, exit anyway?", AppInfo
			                .getFullName(),
			        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		} else if (promptSave && spiderState.resultsUnsaved) {
			int ret = JOptionPane.showConfirmDialog(null,
			        "You have unsaved data, save changes before exit?",
			        AppInfo.getFullName(), JOptionPane.YES_NO_CANCEL_OPTION);
			// Only No exits. Yes saves but leaves the application open, and Cancel or closing the
			// dialog also keeps it open.
			canClose = (ret == JOptionPane.NO_OPTION);
			logger.info("Data not saved, exit anyway? " + canClose);
			if (ret == JOptionPane.YES_OPTION) {
			    // The constructor leaves window null, so the owner must assign it before a Yes
			    // answer is handled.
			    MainMenuBar menu = window;
				menu.fileMenu.saveCrawl();
			}
		}

		if (canClose) {
			logger.info("Main window closed");
			// Ends the JVM with status 0; nothing after this call runs.
			System.exit(0);
		}
	}
}
