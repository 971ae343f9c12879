/*
 * Builds the top control strip of the crawler window (start/stop button, clear button, progress
 * bar and a credits pane) and acts as the observer that receives the spider's progress,
 * performance, load, save and error callbacks. One of three input strategies (single URL, URL
 * list, SERP upload) is active at a time through setInputState, and that strategy decides whether
 * a crawl may start and initialises the spider. The control button's label doubles as its action
 * command, so setting its text to Start, Stop or Resume selects what the next click does. Disk
 * actions follow a fixed order: startTask opens the progress dialog, then onSave,
 * onReadComplete, onError or onStatus close it through finishDiskAction. One of the set*Mode
 * methods must be called before any start, since mInputState is null until then.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.spider.ProjectFileError;
import seo.spider.spider.EncodedColumnValue;
import seo.spider.spider.Spider;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.SpiderProgressInfo;
import seo.spider.spider.SpiderStatusInfo;
import seo.spider.spider.StateStoreUpdateData;
import seo.spider.spider.SwingSpiderObserver;
import seo.spider.spider.UrlListHolder;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.menu.MainMenuBar;
import seo.spider.util.AppInfo;

/**
 * Layout for the top control panel with the options to start & stop the spider
 * and with the area provider to enter a single URL to spider
 */
public class SpiderControlPanel extends JPanel
implements ActionListener, HyperlinkListener, SpiderObserver, InputValidationMessages, DisplayEnabledListener
{
    static final Logger logger = Logger.getLogger(SpiderControlPanel.class.getName());
    
    /**
     * HTML body of the low memory dialog; the %s is filled with the memory help URL by
     * String.format in onFinished, and the font size is scaled once when the class loads.
     */
    private static final String LOW_MEMORY_MESSAGE = 
            "<span style='font-family: arial; font-size: " + UiScale.scaleInt(12) + "pt '>"
                    + "You are running out of memory for this crawl.<br/><br/>"
                    +"It is recommended you save this crawl and continue with an increased memory allocation."
                    +"<br/><br/>Please read our instructions on <a href='%s'>how to increase your memory</a> in our user guide."
                    + "</span>";

    private static final long serialVersionUID = 1L;
    /**
     * HTML credits shown at the right edge of the panel; its links open through hyperlinkUpdate
     * because createMessagePane registers this panel as the hyperlink listener.
     */
    private static final String CREDITS_MESSAGE = "<span style='font-family: arial; font-size: " + UiScale.scaleInt(10) + "pt '>"
            + "Developed by " + "<a href='http://www.examplesoftware.example/'>Example Software"
            + "</a> <br />" 
            + "Twitter <a href='http://twitter.com/examplesoftware'>" + "@examplesoftware</a>"
            + "</span>";

    /**
     * Main frame window that owns all of the child windows (Controls, Results, Details, etc)
     */
    private Frame mParent;
    
    /**
     * UI Config to persist the current state
     */
    private UIConfigStore mUIConfig;
    
    /**
     * Tab/Panel controller
     */
    TabResetListener uiControl;
    
    /**
     * The spider
     */
    public Spider spider;
    
    /**
     * Configuration of the spider
     */
    public SpiderConfig spiderConfig;

    /**
     * Results manager
     */
    public ResultsManager results;

    /** Status Bar */
    public StatusBar statusBar;
    
    /**
     * Helps us notify the UI whenever there is a mode change
     */
    UIModeNotifier mUIStateCoodinator;
    
    /**
     * Search/Start URL text box for starting the spider
     */
    private ClearableTextField mSearchText;
    
    /**
     * The progress bar for the spider
     */
    private JProgressBar progressBar;
    
    /**
     * Button to start/stop the spider
     */
    private JButton controlButton;
    
    /**
     * Button to clear results from the current crawl
     */
    private JButton clearButton;
    
    /**
     * Button used for testing, prints out debug information via the spider
     */
    private JButton mDebugButton;
    
    /**
     * Current user input state
     */
    private SpiderWindowController mInputState;
    
    /**
     * The three strategies setInputState switches between; each is given the shared button strip
     * when it is constructed.
     */
    private UrlInputStrategy mSingleUrlInputState;
    private UrlListPanel mUrlListInputState;
    private SerpUploadPanel mSERPInputState;
    
    /**
     * Used for progress monitoring with serializing the project to disk 
     */
    private ProgressDialog mMyProgressMonitor;



	/**
	 * Left null by the constructor; onFinished and onQueueLoaded dereference it, so it must be
	 * assigned from outside before those callbacks run.
	 */
	MainMenuBar mSpiderMenuBar;
	
    /**
     * Tracks how long an action takes to run
     */
    public StopWatch mStopWatch;
    /**
     * Creates the Spider control panel with all controls enables
     */
    public SpiderControlPanel(Frame parent, UIConfigStore UIConfig, Spider crawler, SpiderConfig spiderConfig, 
            ResultsManager spiderResults, StatusBar statusBar, UIModeNotifier stateCoordinator)
    {
        // Fields are assigned first because the strategies built below take spiderConfig and
        // mUIConfig; uiControl and mSpiderMenuBar stay null and no input state is chosen yet.
        super(new BorderLayout());
        
        this.mParent = parent;
        this.mUIConfig = UIConfig;
        this.uiControl = null;
        this.spider = crawler;
        this.spiderConfig = spiderConfig;
        this.results = spiderResults;
        this.statusBar = statusBar;
        this.statusBar.setStatus("Idle");
        
        mStopWatch = new StopWatch();
        
        this.mUIStateCoodinator = stateCoordinator;

        mSpiderMenuBar = null;
        
        mSearchText = new ClearableTextField("Enter url to spider");
        mSearchText.addActionListener(this);
        mSearchText.setPreferredSize(UiScale.scaledDimension(470, 26));
        // Starts hidden and is handed to the single-URL strategy below.
        mSearchText.setVisible(false);

        // The label is also the command actionPerformed dispatches on, because a JButton with no
        // explicit action command reports its text.
        controlButton = new JButton("Start");
        controlButton.setPreferredSize(UiScale.scaledDimension(90, 26));
        controlButton.addActionListener(this);
        
        clearButton = new JButton("Clear");
        clearButton.setPreferredSize(UiScale.scaledDimension(90, 26));
        clearButton.addActionListener(this);
        // Clear starts disabled; only pausing or restoring a paused project enables it.
        clearButton.setEnabled(false);
        
        mDebugButton = new JButton("Debug");
        mDebugButton.setPreferredSize(UiScale.scaledDimension(90, 26));
        mDebugButton.addActionListener(this);

        final JPanel controlPanel = new JPanel( new FlowLayout());

		// The strategies are created before Start and Clear are added, so anything they add to
		// controlPanel in their constructors comes first in the flow layout.
		mSingleUrlInputState = new UrlInputStrategy(mUIConfig, spiderConfig, mSearchText, controlPanel);
        mUrlListInputState = new UrlListPanel(mParent, mUIConfig, spiderConfig, this, controlPanel);
        mSERPInputState = new SerpUploadPanel(mParent, mUIConfig, this, controlPanel);
        
        controlPanel.add(controlButton);
        controlPanel.add(clearButton);
        
        // The 0 to 10 range only lasts until the first onProgress replaces the maximum with the
        // crawl total.
        progressBar = new JProgressBar( 0, 10);
        progressBar.setPreferredSize(UiScale.scaledDimension(150, 26) );
        progressBar.setStringPainted(true);
        controlPanel.add(progressBar);

        add(controlPanel, BorderLayout.CENTER);

        add(createMessagePane(CREDITS_MESSAGE), BorderLayout.LINE_END);
    }
    
    /**
     * Selecting the current strategy again does nothing. The very first strategy gets
     * setRunning(true) and later ones get false. When a previous strategy exists, it is told to
     * updateDisplay and, if resetCrawl is set, the crawl is cleared before the UI mode switches to
     * the new strategy's tabs.
     */
    private void setInputState(final SpiderWindowController p, boolean resetCrawl) {
        if (p != mInputState) {
            final boolean first = (mInputState==null);
            if(mInputState != null) {
                mInputState.updateDisplay();
                if(resetCrawl) {
                    clearCrawl();
                }
            }
            p.setRunning(first);
            mInputState = p;
            mUIStateCoodinator.setUIMode(mInputState.getTabs());
        }
    }
    
	@Override
	public final void setUrlListMode() {
		// Switching mode from the menu clears the crawl, unlike onQueueLoaded, which switches
		// without clearing.
		setInputState(mUrlListInputState, true);
        updateTitle("URL List Mode");
	}

	@Override
	public final void setCrawlMode() {
		setInputState(mSingleUrlInputState, true);
        updateTitle("Crawl Mode");
	}

	@Override
	public final void setSerpMode() {
		setInputState(mSERPInputState, true);
        updateTitle("SERP Mode");
	}
	
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Enter in the URL field counts as Start only when the field has text; && binds tighter
        // than ||, so the Start command alone always qualifies.
        if(("Start".equals(actionEvent.getActionCommand())) 
                || (actionEvent.getSource().equals(mSearchText.mTextField)) && (!mSearchText.mTextField.getText().isEmpty()))
        {
            onEnabledChanged();
        }
        else if("Stop".equals(actionEvent.getActionCommand())) {
            pauseCrawl();
        }
        else if("Resume".equals(actionEvent.getActionCommand())) {
            resumeCrawl();
        }
        else if("Clear".equals(actionEvent.getActionCommand()))
        {
            clearCrawl();
        }
        else if("Debug".equals(actionEvent.getActionCommand())) {
            spider.printDebugInfo();
        }
    }
    
    @Override
    public final void onProgress(SpiderProgress spiderProgress) {
    	// Example: completed 250 of total 1000 gives a bar maximum of 1000 and a value of 250;
    	// percent and remaining come from SpiderProgress and use the status bar's shared
    	// formatter.
    	final String progressText = "Completed " + statusBar.mProgressNumberFormatter.format(spiderProgress.completed)
    	        + " of " + statusBar.mProgressNumberFormatter.format(spiderProgress.getTotal())
    	        + " (" + statusBar.mProgressNumberFormatter.format(spiderProgress.getPercentComplete()) + "%) "
    	        + statusBar.mProgressNumberFormatter.format(spiderProgress.getActiveAndWaiting()) + " remaining ";
    	statusBar.mSpiderProgressLabel.setText(progressText);
        progressBar.setMaximum(spiderProgress.getTotal());
        progressBar.setValue(spiderProgress.completed);
    }
    
    @Override
    public final void onPerformance(SpiderPerformance spiderPerf) {
    	final String average = statusBar.mPerformanceNumberFormatter.format(spiderPerf.mAverageUrlsPerSecond);
    	final String current = statusBar.mPerformanceNumberFormatter.format(spiderPerf.mCurrentUrlsPerSecond);
    	statusBar.mSpiderPerformanceLabel.setText("Average: " + average + " URI/s." + " Current: " + current + " URI/s.");
    }
    
    @Override
	public final void onFinished() {
        // Pauses first so the crawl does not advance while the modal low memory dialog is open.
        // Resume (index 1) restarts it, while Save or closing the dialog (-1) calls saveCrawl
        // through the menu bar.
        pauseCrawl();
        
        String[] choices = {"Save", "Resume"};
        int selection = JOptionPane.showOptionDialog(null
                , createMessagePane(String.format(LOW_MEMORY_MESSAGE, ColumnDataUtils.getMemoryHelpUrl()))
                , "High memory usage"
                , JOptionPane.DEFAULT_OPTION
                , JOptionPane.QUESTION_MESSAGE
                , null
                , choices
                , choices[0]);
        
        if(selection==1) {
            logger.info("User happy to continue crawl after seeing low memory warning");
            resumeCrawl();
        }
        else {
            mSpiderMenuBar.fileMenu.saveCrawl();
        }
    }
    
	@Override
	public final void onIdle() {
        // Returns the controls to the Start state and refreshes the strategy without touching
        // results or progress, unlike clearCrawl.
        mInputState.refresh();
        controlButton.setText("Start");
        clearButton.setEnabled(false);
        statusBar.setStatus("Idle");
        mUIStateCoodinator.notifyReset();
    }
	
	@Override
	public final void onReadComplete(SpiderStatusInfo info) {
	    // Records the opened file in the recent list before closing the progress dialog. When
	    // info.flag is set, the panel shows the same controls as pauseCrawl, with Resume, but does
	    // not call spider.pause.
	    updateRecentFiles(info.first, info.second);
		finishDiskAction();
		if(info.flag) {
			controlButton.setText("Resume");
			clearButton.setEnabled(true);
			mInputState.stop();
			statusBar.setStatus("Paused");
		}
		else {
			statusBar.setStatus("Idle");
		}
	}

	@Override
	public final void onError(ProjectFileError projectFileError) {
		statusBar.setStatus("Idle");
		finishDiskAction();
		JOptionPane.showMessageDialog(mParent, projectFileError.message, "Project Open Failed" , JOptionPane.INFORMATION_MESSAGE);
	}
	
	@Override
	public final void onSave(SpiderProgressInfo info) {
	    updateRecentFiles(info.first, info.second);
		statusBar.setStatus("Idle");
	    finishDiskAction();
		// finishDiskAction has just enabled the URL field; it is disabled again when info.flag is
		// set.
		mSearchText.setEnabled(!info.flag);
	}
	
	@Override
	public final void onStatus(EncodedColumnValue errorMessage) {
		statusBar.setStatus("Idle");
	    finishDiskAction();
		JOptionPane.showMessageDialog(mParent, errorMessage.value, "Project Save Failed" , JOptionPane.INFORMATION_MESSAGE);
	}
	
	@Override
	public final void onStepMessage(StateStoreUpdateData data) {
		// Relies on startTask having created mMyProgressMonitor first.
		mMyProgressMonitor.updateProgress(data);
	}
	
	@Override
	public final void onQueueLoaded(UrlListHolder urlList) {
		// A single restored URL selects single-URL mode and the Spider menu entry, while two or
		// more select list mode. resetCrawl is false so the just-loaded state is not cleared, then
		// the URLs go to the strategy and the spider begins.
		if(urlList.urls.isEmpty()==false) {
			if(urlList.urls.size() == 1) {
				setInputState(mSingleUrlInputState, false);
				mSpiderMenuBar.viewMenu.selectMode("Spider");
			}
			else {
				setInputState(mUrlListInputState, false);
				mSpiderMenuBar.viewMenu.selectMode("List");
			}
			mInputState.setFilters(urlList.urls);
			spider.begin();
		}
		else {
			logger.warn("State restored without any initial urls, unable to update url to make any sense.");
		}
	}

    private void updateTitle(final String mode) {
    	mParent.setTitle(AppInfo.getFullName() + " \uff0d " + mode);
    }
    
    /*
     * Handle any tasks that were needed when a disk action completed
     */
    private void finishDiskAction()
    {
        // Shared ending of every disk callback: closes the dialog opened by startTask, resets
        // the UI mode and tabs, and re-enables the controls startTask disabled; uiControl must
        // have been assigned by then.
        mMyProgressMonitor.close();
        mUIStateCoodinator.notifyReset();
        uiControl.resetTabs();
        setControlsEnabled(true);
        
        final StopWatchResult result = mStopWatch.getResult();
        logger.info("Disk action took "+result.toString());
    }
    
    private Component createMessagePane(final String message) {
        // A JEditorPane only fires hyperlink events while it is not editable, so
        // setEditable(false) is what makes the links clickable.
        JEditorPane messages = new JEditorPane("text/html", message);
        messages.setEditable(false);
        messages.setBackground(getBackground());
        messages.addHyperlinkListener(this);
        messages.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 8));
        return messages;
    }
    
    /**
     * Clears the bar and both status labels; the bar maximum stays as it was until the next
     * onProgress.
     */
    private final void resetProgress() {
        progressBar.setValue(0);
        statusBar.mSpiderPerformanceLabel.setText("");
        statusBar.mSpiderProgressLabel.setText("");
    }
    
    @Override
    public final void onEnabledChanged() {
        // The active strategy decides through isRunning whether a crawl may start. If it may, the
        // UI switches to active, results, tabs and progress are cleared, and initialise hands the
        // spider a SwingSpiderObserver wrapping this panel so callbacks come back here. Otherwise
        // a warning shows the strategy's getTitle as the message and getUrl as the dialog title.
        if (mInputState.isRunning()==true) {
            prepareSpider();
            results.resetAll();
            uiControl.resetTabs();
            resetProgress();
            mInputState.initialise(spider, spiderConfig, results, new SwingSpiderObserver(this));
            mUIStateCoodinator.notifyModeChanged(false);
        }
        else {
            JOptionPane.showMessageDialog(this,
                    mInputState.getTitle(),
                    mInputState.getUrl(),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /*
     * Starts the crawl, updating all required UI controls and initialising data
     * structures
     */
    void prepareSpider()
    {
        // Only moves the UI into the running state; the spider itself is started by the strategy's
        // initialise or resumed in resumeCrawl.
        mInputState.stop();
        controlButton.setText("Stop");
        clearButton.setEnabled(false);
        statusBar.setStatus("Active");
    }

    /*
     * Pauses the state
     */
    private void pauseCrawl() {
        controlButton.setText("Resume");
        clearButton.setEnabled(true);
        statusBar.setStatus("Paused");
        // Results are kept so the crawl can later be resumed or cleared.
        spider.pause();
        mUIStateCoodinator.notifyReset();
    }

    /*
     * Resumes the previous state
     */
    private void resumeCrawl() {
        prepareSpider();
        spider.resume();
        mUIStateCoodinator.notifyModeChanged(false);
    }

    /*
     * Clear the current crawl
     */
    public void clearCrawl() {
        // Unlike pauseCrawl, this stops the spider and discards results; spiderRunning is set directly
        // rather than through notifyReset.
        spider.stop();
        mInputState.refresh();
        controlButton.setText("Start");
        clearButton.setEnabled(false);
        statusBar.setStatus("Idle");
        results.resetAll();
        uiControl.resetTabs();
        resetProgress();
        mUIStateCoodinator.spiderRunning = false;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            new BrowserOpener();
            // openInBrowser is called statically with the activated link's URL.
            BrowserOpener.openInBrowser(e.getURL().toString());
        }
    }
    
    /**
     * Enables or disables all controls in the windows
     */
    private void setControlsEnabled(final boolean enabled)
    {
        controlButton.setEnabled(enabled);
        mSearchText.setEnabled(enabled);
    }
    
    /**
     * Start showing progress and beginning disk operation
     */
    public void startTask(final String diskOperation)
    {
        // Must run before any save or load callback, since finishDiskAction and onStepMessage use
        // the dialog created here; the controls stay disabled until finishDiskAction.
        setControlsEnabled(false);
        mUIStateCoodinator.notifyModeChanged(true);
        mMyProgressMonitor = new ProgressDialog(mParent, diskOperation);
    }

	public final void startCrawl(final String url) {
		// The URL is set on the single-URL strategy whatever mode is active, so the crawl only
		// starts if the current strategy reports isRunning.
		clearCrawl();
		mSingleUrlInputState.setUrl(url);
		onEnabledChanged();
	}
	
	private void updateRecentFiles(final String fullPath, final String lastDir) {
        final List<String> recentCrawls = mUIConfig.getRecentFiles();
        // The path goes into the list through addRecentEntry with 10 as its size argument, and the
        // list is persisted under keys prefixed ui.recent_file_.
        UIConfigStore.addRecentEntry(recentCrawls, 10, fullPath);
        mUIConfig.saveList(recentCrawls, "ui.recent_file_");
        mUIConfig.mRecentFiles.onComplete();
        mUIConfig.setOpenSaveDir(lastDir);
	}
}
