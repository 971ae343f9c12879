/*
 * Controls the SERP upload mode: an Upload File button, the file chooser, and the background read
 * of the chosen file into the shared SerpReader. Clicking the button opens a chooser preset with
 * the SERP file filters. The chosen file is read by a SerpReadTask on the reader's executor.
 * Progress flows from BufferedLogForwarder to ProgressWindowListener and on to a ProgressWindow,
 * which is shown through a ProgressDialogListener that calls back onOk or onCancel here.
 * initialise then passes the reader's results to a SerpData, and getTabs narrows the UI
 * to the few views this mode uses.
 */
package seo.spider.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.reader.SerpReadTask;
import seo.spider.reader.SerpReader;
import seo.spider.results.ResultsManager;
import seo.spider.spider.SerpData;
import seo.spider.spider.Spider;
import seo.spider.spider.SpiderObserver;

public class SerpUploadPanel implements ActionListener, SpiderWindowController, ProgressListener
{
	private final static Logger LOGGER = 
		Logger.getLogger(SerpUploadPanel.class.getName());
	
	private Component parent;
	private UIConfigStore settings;
	private JButton uploadButton;
	private DisplayEnabledListener owner;
	private SerpFileFilters fileFilters;
	/**
	 * One reader serves every upload; its results, cancelled flag and executor are reset and
	 * reused for each file chosen.
	 */
	private final SerpReader loader;
	
	public SerpUploadPanel(Component parent, UIConfigStore settings, 
		DisplayEnabledListener owner, JPanel buttonsPanel)
	{
		this.parent = parent;
		this.settings = settings;
		this.uploadButton = new JButton("Upload File");
		this.uploadButton.setPreferredSize(UiScale.scaledDimension(115, 26));
		this.uploadButton.addActionListener(this);
		// The button starts hidden and is shown only when setRunning is called.
		this.setButtonVisible(false);
		this.owner = owner;
		this.fileFilters = new SerpFileFilters(settings);
		this.loader = new SerpReader();
		buttonsPanel.add(uploadButton);
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#isRunning()
	 */
	@Override
	public final boolean isRunning()
	{
		// Reports running whenever the reader holds any results, so it stays true after a finished
		// read until the results are cleared.
		if (this.loader.results.isEmpty() == false)
			return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#getTitle()
	 */
	@Override
	public final String getTitle()
	{
		return "Please upload a valid SERP Summary file.";
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#getUrl()
	 */
	@Override
	public final String getUrl()
	{
		return "Invalid SERP file list";
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#setFilters(java.util.List)
	 */
	@Override
	public final void setFilters(List newFilters)
	{
		// not used.
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#setRunning(boolean)
	 */
	@Override
	public final void setRunning(boolean running)
	{
		// The running argument is not read; the button is relabelled and shown in either case.
		this.uploadButton.setText("Upload File");
		this.setButtonVisible(true);
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#updateDisplay()
	 */
	@Override
	public final void updateDisplay()
	{
		this.setButtonVisible(false);
		// Hiding the button also cancels any read in progress, so leaving this mode stops the
		// background task.
		this.loader.cancel();
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#stop()
	 */
	@Override
	public final void stop()
	{
		this.uploadButton.setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#refresh()
	 */
	@Override
	public final void refresh()
	{
		this.uploadButton.setEnabled(true);
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.ProgressListener#onOk()
	 */
	@Override
	public final void onOk()
	{
		// Called from the progress dialog's OK path, letting the owner re-evaluate its enabled
		// state now that results may exist.
		this.owner.onEnabledChanged();
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.ProgressListener#onCancel()
	 */
	@Override
	public final void onCancel()
	{
		LOGGER.info("User clicked Cancel clearing SERP data");
		this.loader.cancel();
	}	
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource().equals(this.uploadButton))
		{
			// User clicked the upload button.
			LOGGER.info("Asking user to upload a SERP file");
			CheckedFileChooser chooser = new CheckedFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.removeChoosableFileFilter(chooser.getAcceptAllFileFilter());
			// Preselects a default file name; the filter chosen below decides the format.
			chooser.setSelectedFile(new File("serp_summary"));
			// Adds the four SERP filters and reselects the format that was saved last under
			// ui.serp_mode_format.
			this.fileFilters.configureChooser(chooser);
			chooser.setCurrentDirectory(
				new File(this.settings.getOpenSaveDir()));
			// display
			int result = chooser.showOpenDialog(this.parent);
			if (result == JFileChooser.APPROVE_OPTION)
			{
				// Remember which file format the user last selected.
				String format = 
					ColumnDataUtils.getSelectedFilterDescription(chooser);
				// Stores the chosen filter description under the same key SerpFileFilters reads,
				// so the next chooser opens on this format; an empty description leaves the saved
				// value unchanged.
				if (format.isEmpty() == false)
				{
					// fileFilters.settings is the same UIConfigStore passed to this panel's
					// constructor.
					this.fileFilters.settings.mConfig.setString(
						"ui.serp_mode_format", format);
				}
				// file opened.
				this.settings.setOpenSaveDir(
					chooser.getCurrentDirectory().toString());
				// read the file.
				File file = chooser.getSelectedFile();
				// The selected filter's encoding is passed to the read task.
				String encoding = 
					ColumnDataUtils.getSelectedFilterEncoding(chooser);
				// Start reading in the file on a worker thread.
				ProgressWindow window = new ProgressWindow();
				ProgressWindowListener windowListener =
					new ProgressWindowListener(window);
				BufferedLogForwarder logListener = 
					new BufferedLogForwarder(windowListener);
				// Clearing old results and the cancelled flag before submitting the task keeps
				// rows or a cancel from a previous upload from leaking into this read.
				this.loader.results.clear();
				this.loader.cancelled = false;
				this.loader.executor.execute(new SerpReadTask(this.loader,
					file, encoding, logListener));
				ProgressDialogListener dialogListener = 
					new ProgressDialogListener(window, this.parent, this);
				// The dialog is shown after the task is queued, so reading starts while the dialog
				// opens and its OK or Cancel reaches onOk or onCancel.
				dialogListener.show();
			}
			else
			{
				LOGGER.info("SERP file selection cancelled");
			}
		}
	}

	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#getTabs()
	 */
	@Override
	public final UIModeConfig getTabs()
	{
		UIModeConfig config = new UIModeConfig(SpiderMode.SERP);
		config.mShowRecentCrawlList = false;
		config.mShowSaveMenuItem = false;
		config.mShowCrawlOverview = false;
		config.mShowRedirectChains = false;
		config.mShowCanonicalErrors = false;
		config.mShowInsecureContentReport = false;
		config.mShowSiteMapsMenu = false;
		config.mShowBulkExportMenu = false;
		config.mShowURLRewriting = false;
		config.mShowURLRewriting = false;
		config.mShowInclude = false;
		config.mShowExclude = false;
		config.mShowSpeed = false;
		config.mShowUserAgent = false;
		config.mShowCustom = false;
		config.mShowProxy = false;
		config.mShowBasicConfiguration = false;
		config.mShowLimitsConfiguration = false;
		config.mShowAdvancedConfiguration = false;
		config.mShowOtherPreferences = false;
		config.mShowURLInfo = false;
		config.mShowInAndOutLinks = false;
		config.mShowImageInfo = false;
		config.mShowRightClickExportMenu = false;
		config.mShowRightClickRespider = false;
		config.mShowSiteStructure = false;
		config.mShowResponseTimes = false;
		// only show the allowed SEO elements
		config.mUseSEOElementAllowList = true;
		return config
			.allowSEOElement("Page Titles")
			.allowSEOElement("Meta Description");
	}
	
	/* (non-Javadoc)
	 * @see seo.spider.ui.SpiderWindowController#initialise(
	 * 	seo.spider.spider.Spider, seo.spider.config.SpiderConfig, 
	 * 	seo.spider.results.ResultsManager, 
	 * 	seo.spider.spider.SpiderObserver)
	 */
	@Override
	public final void initialise(Spider processor, SpiderConfig config, 
		ResultsManager results, SpiderObserver observer)
	{
		// Use serp mode.
		SerpData dataManager = new SerpData(
			results, config, this.loader.results, observer);
		// The spider reads its URL data from the uploaded SERP results instead of crawling,
		// through the data manager built with loader.results.
		processor.readSerpData(dataManager);
	}
	
	private void setButtonVisible(boolean newValue)
	{
		this.uploadButton.setVisible(newValue);
	}
}
