/*
 * Builds the File menu and carries out opening and saving crawl files, saving and resetting the
 * default config, and exit. Open and Save share one file chooser that is limited to .seospider
 * files and starts in the host's open/save directory. Loading clears the control panel's results
 * before the spider reads the file, and saving hands the chosen file to the spider. Every action
 * except Exit needs a licence. The crawl state's resultsUnsaved flag decides whether to ask before
 * discarding results, and each completion rebuilds both recent lists.
 */
package seo.spider.ui.menu;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.SpiderReadFromDiskData;
import seo.spider.spider.SwingSpiderObserver;
import seo.spider.ui.CheckedFileChooser;
import seo.spider.ui.CompletionListener;
import seo.spider.ui.ConfigPersistTask;
import seo.spider.ui.ConfigResetTask;
import seo.spider.ui.ExitHandler;
import seo.spider.ui.ProgressDialog;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.UIConfigStore;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UIModeListener;
import seo.spider.ui.UIModeNotifier;
import seo.spider.ui.UiConfigManager;
import seo.spider.ui.filter.FileExtensionFilter;
import seo.spider.util.AppInfo;

public class FileMenu implements ActionListener, CompletionListener, UIModeListener {
    private static final Logger logger = Logger.getLogger(FileMenu.class.getName());
	
	private UIConfigStore host;
	private Component parent;
	/**
	 * Set once at construction; when false, every action except Exit shows a licence message and
	 * does nothing else.
	 */
	private final boolean licensed;
	private SpiderControlPanel controlPanel;
	JMenu menu;
	private JMenuItem openItem;
	private JMenuItem saveItem;
	private JMenu defaultConfigMenu;
	private CheckedFileChooser fileChooser;
	private RecentFilesMenu exportMenu;
	private RecentCrawlMenu reportMenu;
	private UIModeNotifier crawlState;
	private ExitHandler exitHandler;
	private SpiderConfig config;

	public FileMenu(UIConfigStore host, Component paramComponent1, boolean paramBoolean, SpiderControlPanel controlPanel, UIModeNotifier crawlState, ExitHandler exitHandler, SpiderConfig config) {
		this.host = host;
		this.parent = paramComponent1;
		this.licensed = paramBoolean;
		this.controlPanel = controlPanel;
		this.crawlState = crawlState;
		this.exitHandler = exitHandler;
		this.config = config;

		this.exportMenu = new RecentFilesMenu(host, this);
		this.reportMenu = new RecentCrawlMenu(host, controlPanel);

		this.menu = new JMenu("File");
		
		this.openItem = new JMenuItem("Open");
		this.openItem.addActionListener(this);
		menu.add(openItem);

		menu.add(exportMenu.menu);

		this.saveItem = new JMenuItem("Save");
		// Save starts disabled and becomes usable only once onReset enables the items.
		this.saveItem.setEnabled(false);
		this.saveItem.addActionListener(this);
		menu.add(saveItem);
		menu.add(new JSeparator());

		this.defaultConfigMenu = new JMenu("Default Config");
		
		JMenuItem saveDefaultItem = new JMenuItem("Save Current Configuration As Default");
		saveDefaultItem.addActionListener(this);
		saveDefaultItem.setToolTipText("Saves your current configuration as default.");
		defaultConfigMenu.add(saveDefaultItem);
		
		JMenuItem clearDefaultItem = new JMenuItem("Clear Default Configuration");
		clearDefaultItem.addActionListener(this);
		clearDefaultItem.setToolTipText("Resets your current configuration to the default and saves as default.");
		defaultConfigMenu.add(clearDefaultItem);
		
		menu.add(defaultConfigMenu);
		menu.add(reportMenu.separator);
		menu.add(reportMenu.menu);
		menu.add(new JSeparator());
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(this);
		menu.add(exitItem);

		// Registers with the crawl state for mode events and stores this menu on the host.
		crawlState.addListener(this);
		host.mRecentFiles = this;

		this.fileChooser = new CheckedFileChooser();
		this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Proposes the name crawl and, with the accept-all filter removed, offers only the
		// .seospider filter.
		this.fileChooser.setSelectedFile(new File("crawl"));
		this.fileChooser.removeChoosableFileFilter(this.fileChooser.getAcceptAllFileFilter());
		this.fileChooser.setFileFilter(new FileExtensionFilter("Screaming Frog SEO Spider Crawl Data (.seospider)", "seospider"));
	}

	private void setItemsEnabled(boolean enabled) {
		openItem.setEnabled(enabled);
		saveItem.setEnabled(enabled);
		defaultConfigMenu.setEnabled(enabled);
		exportMenu.menu.setEnabled(enabled);
		reportMenu.menu.setEnabled(enabled);
	}

	@Override
	public final void onModeChanged(boolean paramBoolean) { setItemsEnabled(false); }
	@Override
	public final void onReset() { setItemsEnabled(true); }

	@Override
	public final void onConfigChanged(UIModeConfig paramUIModeConfig) {
		// The separator and the recent crawl menu are shown or hidden together, so no stray
		// separator is left behind.
		reportMenu.separator.setVisible(paramUIModeConfig.mShowRecentCrawlList);
		reportMenu.menu.setVisible(paramUIModeConfig.mShowRecentCrawlList);

		this.saveItem.setVisible(paramUIModeConfig.mShowSaveMenuItem);
	}

	private boolean checkLicensed() {
		// Shows the licence message as a side effect, so callers need only return when this is
		// false.
		if (!licensed) {
			JOptionPane.showMessageDialog(this.parent, "This option is only available to licenced users.", "Licence Key Required", JOptionPane.INFORMATION_MESSAGE);
		}
		return licensed;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Exit is checked before the licence, so unlicensed users can always quit.
		if (evt.getActionCommand().equals("Exit")) {
			exitHandler.confirmExit();
			return;
		}

		// Unlicensed users see the licence message, and the event is logged and dropped.
		if (!checkLicensed()) {
			logger.warn("Unexpected action performed " + evt.toString());
			return;
		}

		if (evt.getActionCommand().equals("Open")) {
			onOpenItemClicked();
		} else if (evt.getActionCommand().equals("Save")) {
			saveCrawl();
		} else if (evt.getActionCommand().equals("Save Current Configuration As Default")) {
			cmdSaveConfig();
		} else if (evt.getActionCommand().equals("Clear Default Configuration")) {
			cmdClearConfig();
		} else {
			logger.warn("Unexpected action performed " + evt.toString());
		}
	}

	private void cmdClearConfig() {
		if (!checkLicensed())
			return;
		UiConfigManager manager = new UiConfigManager();
		// The parent must be a Frame for this cast. The progress dialog is set on a new manager
		// before the reset task is queued on that manager's executor.
		manager.pane = new ProgressDialog((Frame) parent, "Resetting Default Config To Default");
		manager.executor.execute(new ConfigResetTask(manager, config));
	}

	private void cmdSaveConfig() {
		if (!checkLicensed())
			return;
		UiConfigManager manager = new UiConfigManager();
		manager.pane = new ProgressDialog((Frame) parent, "Saving Default Config");
		// Follows the same steps as clearing, with a persist task in place of a reset task.
		manager.executor.execute(new ConfigPersistTask(manager, config));
	}

	private void onOpenItemClicked() {
		// Confirmation comes first, so declining means no chooser is opened.
		if (confirmDiscardResults()) {
			fileChooser.setCurrentDirectory(new File(host.getOpenSaveDir()));
			int result = fileChooser.showOpenDialog(parent);

			// Any result other than approval, including cancel or an error, only logs that loading
			// was cancelled.
			if (result == JFileChooser.APPROVE_OPTION) {
				loadCrawl(fileChooser.getSelectedFile());
				return;
			}
			logger.info("Crawl load cancelled");
		}
	}

	/**
	 * Public path for loading a given file; a disabled Open item is taken to mean the spider is
	 * busy.
	 */
	public final void openCrawl(File crawlFile) {
		if (!checkLicensed())
			return;
		// When Open is disabled the user is told why and nothing loads, because the second test
		// fails as well.
		if (!openItem.isEnabled()) {
			JOptionPane.showMessageDialog(this.parent, "Project files can only be loaded when the Spider is Inactive.", "Spider Busy", JOptionPane.INFORMATION_MESSAGE);
		}
		if (openItem.isEnabled()) {
			if (confirmDiscardResults()) {
				loadCrawl(crawlFile);
			}
		}
	}

	private void loadCrawl(File file) {
		logger.info("Opening Spider crawl file '" + file.toString() + "'");
		// The stopwatch restarts and the old results are cleared before the reader is built over
		// the panel's results and config, so the load fills an empty result set.
		controlPanel.mStopWatch.mStartTime = System.currentTimeMillis();
		controlPanel.clearCrawl();
		SpiderReadFromDiskData readData = new SpiderReadFromDiskData(file, controlPanel.results, controlPanel.spiderConfig, new SwingSpiderObserver(controlPanel));
		// The task is started and the status is set before the spider begins loading.
		controlPanel.startTask("Loading Crawl");
		controlPanel.statusBar.setStatus("Restoring state from file");
		controlPanel.spider.loadCrawl(readData);
	}

	// Asks before replacing results that are flagged in the crawl state.
	private boolean confirmDiscardResults() {
		boolean flag = !this.crawlState.resultsUnsaved;

		if (!flag) {
			// The dialog has no parent; only Yes continues, so choosing No or closing the dialog
			// keeps the results.
			flag = JOptionPane.showConfirmDialog(
					null,
					"Opening a saved crawl will clear your results, are"
							+ " you sure you want to continue?", AppInfo.getFullName(),
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
		}

		return flag;
	}

	public final void saveCrawl() {
		if (!checkLicensed())
			return;
		// Saving asks for no confirmation and reuses the open chooser with its starting directory.
		fileChooser.setCurrentDirectory(new File(host.getOpenSaveDir()));
		int result = fileChooser.showSaveDialog(parent);

		if (result == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			logger.info("Saving Crawl to file '" + file.toString() + "'");
			controlPanel.mStopWatch.mStartTime = System.currentTimeMillis();
			controlPanel.startTask("Saving Crawl");
			controlPanel.statusBar.setStatus("Storing state to file");
			controlPanel.spider.saveCrawl(file);
			// The flag is cleared as soon as the save is handed to the spider, so a later Open
			// will not ask for confirmation.
			crawlState.resultsUnsaved = false;
			return;
		} else {
			logger.info("Project save cancelled");
		}
	}

	@Override
	public final void onComplete() {
		// Both recent lists are rebuilt whenever a task reports completion.
		exportMenu.rebuildMenu();
		reportMenu.refresh();
	}
}
