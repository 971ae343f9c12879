/*
 * Builds and runs the crawler's main window and its startup sequence. main configures logging, the
 * shutdown hook, look and feel, thread-local system properties and the crash handler, then queues
 * a starter on the event dispatch thread. The constructor reads the licence, builds config,
 * results manager and spider, and starts a latency monitor. It then lays out the GUI through
 * createAndShowGUI and runs a fixed series of startup dialogs and tasks: EULA, crash report,
 * licence expiry, command-line options, update check and GPU warning. Command-line handling comes
 * after the GUI because it drives the control panel and menu bar that createAndShowGUI stores in
 * fields.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.PersistentConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.licence.LicenceKey;
import seo.spider.licence.LicenceStatus;
import seo.spider.results.ResultsManager;
import seo.spider.snippet.TextUtils;
import seo.spider.spider.Spider;
import seo.spider.spider.SpiderFacade;
import seo.spider.startup.EulaDialog;
import seo.spider.startup.IntegratedGpuDetector;
import seo.spider.ui.menu.LogFileWriter;
import seo.spider.ui.menu.MainMenuBar;
import seo.spider.update.UpdateChecker;
import seo.spider.update.UpdateCheckerServices;
import seo.spider.util.CrashHandler;
import seo.spider.util.KnownCrash;
import seo.spider.util.KnownCrashes;
import seo.spider.util.LogConfig;
import seo.spider.util.StartupReport;
import seo.spider.util.ThreadLocalProperties;

/**
 * The main class for the application.
 */
public class SEOSpiderUI extends JFrame {

    /**
     * Package-private so code in the same package can share this class's log category.
     */
    static final Logger LOGGER = Logger.getLogger(SEOSpiderUI.class);
    
    private static final long serialVersionUID = 1L;
    /** The tabs which appear in the main window of the application */
    private Tabs resultTabs;
    /**
     * Holds a ResultsExporter despite its name; it is shared by the result tabs and the menu bar,
     * so both export through the same instance.
     */
    private ResultsExporter uiManager;
    private PersistentConfig mDataStore;
    private UIConfigStore mUIConfig;
    private SpiderConfig spiderConfig;
    private ResultsManager resultsManager;
    private Spider spider;
    private StatusBar statusBar;
    private ImageIcon imageIcon;
    /** Is full version installed? */
    private boolean mFullVersionLicenceKeyInstalled;
    private MainMenuBar mSpiderMenuBar;
    private SpiderControlPanel mSpiderControlPanel;
    /**
     * Fed by the timer started in the constructor, which ticks every 250 ms for the life of the
     * process.
     */
    private EdtLatencyMonitor mEDTLatencyChecker;

    /**
     * The order of steps matters: setWindowIcon must run before createAndShowGUI because the menu
     * bar receives imageIcon, and processCliParameters must run after it because it uses the
     * control panel and menu bar fields set there.
     */
    public SEOSpiderUI(final String[] args, final CrashHandler crashHandler, final PersistentConfig aDataStore, final UIConfigStore uiConfig) {
        LicenceStatus licenceStatus;
		// The LicenceStatus is used only to obtain the key; its full-version flag then decides the
		// SpiderConfig mode, the default config load, the menu bar and the exit handler.
		final LicenceKey licenceKey = (licenceStatus = new LicenceStatus()).getLicenceKey();
		mFullVersionLicenceKeyInstalled = licenceKey.isFullVersion();
        mDataStore = aDataStore;
        mUIConfig = uiConfig;
        spiderConfig = new SpiderConfig(mDataStore, mFullVersionLicenceKeyInstalled);
        if (mFullVersionLicenceKeyInstalled) {
        	final UiConfigManager uiConfigManager = new UiConfigManager();
			SpiderConfig spiderConfig = this.spiderConfig;
			// Default configuration loading is handed to the manager's executor and only happens
			// for a full-version licence; lite installs skip it entirely.
			uiConfigManager.executor.execute(new DefaultConfigLoader(uiConfigManager, spiderConfig));
        }
        resultsManager = new ResultsManager(spiderConfig);
        imageIcon = null;
        spider = SpiderFacade.create();
        // The monitor watches the spider, and the timer below drives it every 250 ms starting
        // immediately.
        mEDTLatencyChecker = new EdtLatencyMonitor(spider);
        new Timer().schedule(new LatencyTimerTask(mEDTLatencyChecker), 0, 250);
        setWindowIcon();
        setApplicationIcons();
        createAndShowGUI();
        initGuiThreadComponents();
        EulaDialog eulaDialog = new EulaDialog(mDataStore);
		EulaDialog eulaDialogCopy = eulaDialog;
		EulaDialog eulaDialogCopy2 = eulaDialog;
		// The stored value is the EULA version accepted, with -1 meaning the key was never
		// written, i.e. a first run.
		int eulaVersion = eulaDialog.config.getInt("eula.accepted", -1);
		int acceptedVersion = eulaVersion;
		int acceptedVersionCopy = eulaVersion;
		// Three cases are logged: never accepted (-1), an older or other version accepted (for
		// example 0), or the current version 1.
		if (eulaVersion == -1) {
			EulaDialog.LOG.info("User has not yet accepted the EULA.");
        } else if (acceptedVersionCopy != 1) {
        	EulaDialog.LOG.info(new StringBuilder("User has accepted version ").append(acceptedVersionCopy).append(" of the EULA, but needs to accept ").append("version 1").toString());
        } else {
        	EulaDialog.LOG.info("User has accepted the current version of the EULA");
        }
        // Any stored value other than 1, including -1, forces the agreement dialog before startup
        // continues.
        if (!(acceptedVersion == 1)) {
            if (eulaDialogCopy2.showEula()) {
            	EulaDialog.LOG.info("User accepted the licence agreement.");
                // Storing 1 makes the next start log the current-version case and skip the dialog.
                eulaDialogCopy2.config.setInt("eula.accepted", 1); 
            } else {
            	EulaDialog.LOG.info("User did not accept the licence agreement, exiting.");
                // Declining ends the process; the shutdown hook registered in main still runs and
                // logs the exit.
                System.exit(0);
            }
        }
        // Runs after the EULA so a user who declines never sees the crash report from a previous
        // run.
        checkForCrashes(crashHandler);
        SerpSettingsHolder serpSettingsHolder = new SerpSettingsHolder(licenceKey);
		final SerpSettingsHolder serpSettingsHolderCopy = serpSettingsHolder;
		SerpSettingsHolder serpSettingsHolderCopy2 = serpSettingsHolder;
        // The holder is built from the same licence key read at the top of the constructor, so
        // this log line matches mFullVersionLicenceKeyInstalled.
        if (serpSettingsHolder.config.isFullVersion()) {
			SerpSettingsHolder.LOGGER.info("Running Premium version");
		} else {
			SerpSettingsHolder.LOGGER.info("Running Lite version");
		}
        SerpSettingsHolder serpSettingsHolderCopy3 = serpSettingsHolderCopy2;
        if (serpSettingsHolderCopy3.config.isExpired() ) {
			int showConfirmDialog;
            // A return of 0 is YES_OPTION; No or closing the dialog continues startup without
            // opening the browser.
            if ((showConfirmDialog = JOptionPane.showConfirmDialog(null, "Your licence has expired, buy new one?", "Licence Expired", JOptionPane.YES_NO_OPTION)) == 0) {
                new BrowserOpener();
				BrowserOpener.openInBrowser("http://www.crawler.example/licence/");
            }
        }
        processCliParameters(args);
        UpdateCheckerServices updateCheckerServices;
		final UpdateCheckerServices updateCheckerServicesCopy = (updateCheckerServices = new UpdateCheckerServices(spiderConfig, mDataStore));
        // The update check runs on the services' executor with their proxy settings and
        // preferences.
        updateCheckerServices.executor.execute(new UpdateChecker(updateCheckerServices.proxySettings, updateCheckerServices.preferences));
        IntegratedGpuDetector gpuDetector = new IntegratedGpuDetector(mDataStore, this);
        IntegratedGpuDetector gpuDetectorCopy = gpuDetector;
        IntegratedGpuDetector gpuDetectorCopy2 = gpuDetector;
		final Boolean macRetinaWarningAccepted;
        // The stored flag is tested first, so once it is true the GPU detection is not run at all.
        if (!(macRetinaWarningAccepted = gpuDetector.config.getBoolean("macretinawarning.accepted", false)) && IntegratedGpuDetector.isIntegratedGpu()) {
            // The flag is saved before the dialog is shown, so the warning appears at most once
            // even if the user simply closes it.
            gpuDetectorCopy2.config.setBoolean("macretinawarning.accepted", true);
            HtmlPane htmlPane = new HtmlPane("We have detected that your Mac may experience user interface slow downs.<br/><br/>"
                    + "If this happens either open in \"Low Resolution Mode\" or disable graphs in \nConfiguration->User Interface."
                    + "<br/><br/>Please see our <a href='http://www.crawler.example/faq/#46'>FAQ</a> for more information.",
                    gpuDetectorCopy2.component);
            JOptionPane.showMessageDialog(gpuDetectorCopy2.component, htmlPane,
                    "Possible slow down warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Parse known crashes for a list of infos, otherwise check another file, then give warning.
     * @param crashHandler 
     */
    private void checkForCrashes(final CrashHandler crashHandler) {
    	// Two outcomes are handled in order: a recognised crash signature in the indication file
    	// shows its own title and message and returns, otherwise a generic crash flag offers to
    	// save logs.
    	CrashHandler crashHandlerCopy = crashHandler;
		KnownCrash knownCrash;
        // KnownCrashes.find returns null when the file contents match no known crash, which falls
        // through to the generic check.
        if ((knownCrash = KnownCrashes.find(crashHandlerCopy.indicationFile.contents)) != null) {
        	LOGGER.info("Displaying crashed, known error");
        	final String message = knownCrash.message;
        	final HtmlPane pane = new HtmlPane(message, SEOSpiderUI.this);
        	final String title = knownCrash.title;
			JOptionPane.showMessageDialog(SEOSpiderUI.this, pane, title, JOptionPane.WARNING_MESSAGE);
        	return;
        }
        CrashHandler crashHandlerCopy2 = crashHandler;
        if (crashHandlerCopy2.indicationFile.crashed) {
        	LOGGER.info("Displaying crashed, please email support message");
            Object[] os;
			// The first option, "Save Logs", is also the default selection.
			Object o = (os = new Object[] {"Save Logs", "Ignore"})[0];
            int showOptionDialog;
            // Only index 0 saves logs; "Ignore" returns 1 and closing the dialog returns -1, and
            // both leave the logs untouched.
            if ((showOptionDialog = JOptionPane.showOptionDialog(
            		SEOSpiderUI.this, 
            		new HtmlPane("It looks like the Example Crawler crashed last time it ran."
                            + "<br /><br />Please save the logs and email them through to support@crawler.example so we can fix this."
                            + "<br /><br />Including information about what you were doing at the time"
                            + " of the crash will help us to fix this faster.", this),
                    "Crash Detected",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null,
                    os,
                    o)) == 0) {
            	new LogFileWriter(this).saveLogFiles();
            }
        }
    }

    /** Loads the icons for the title bar. */
    private void setWindowIcon() {
    	// The 256-pixel icon is kept in imageIcon for other windows such as the menu bar's
    	// dialogs; if it is missing, imageIcon stays null as set in the constructor.
    	URL resource = null;
    	String s = "META-INF/icons/frog_256x256.png";
        if ((resource = SEOSpiderUI.class.getClassLoader().getResource(s)) != null) {
        	imageIcon = new ImageIcon(resource);
            return;
        }
        LOGGER.warn("Failed to load image for config windows");
    }

    /** Loads the icons for the application. */
    private void setApplicationIcons() {
        String string;
        List<Image> list = new LinkedList<Image>();
        // Each size builds a resource name, e.g. 32 gives "META-INF/icons/frog_32x32.png"; the
        // window system picks the best fit from the list.
        int[] is = { 128, 64, 32, 16 };
        int[] is2 = is;
        int is2Length = is2.length;
        for (int i = 0; i < is2Length; ++i) {
            string = "META-INF/icons/frog_" + is2[i] + "x" + is2[i] + ".png";
            Image rc;
            URL resource;
            // A missing or unreadable size is logged and skipped, so the list may hold fewer than
            // four images or none.
            if ((resource = SEOSpiderUI.class.getClassLoader().getResource(string)) != null) {
                try {
					list.add((rc = ImageIO.read(resource)));
				} catch (IOException ex) {
					LOGGER.warn("Failed to load image " + string + " " + ex.toString(), ex);
				}
            } else {
                LOGGER.warn("Failed to load image " + string + " got null");
            }
        }
        setIconImages(list);
    }

    /**
     * Log the arguments the application was started with.
     * @param args
     */
    private final void logCliArguments(String[] args) {
    	LOGGER.info("Started with " + args.length + " arguments");
        for (int i = 0; i < args.length; ++i) {
        	LOGGER.info("argument " + i + " = '" + args[i] + "'");
        }
    }

    /**
     * Handle the options the user supplied
     * @param line
     * @param args
     */
    private final void processOptions(CommandLine line, String[] args) {
        // The crawl option wins: with "-c" Spider is chosen in the Mode menu and the crawl started
        // from the option's value, and any other arguments are ignored.
        if (line.hasOption("c")) {
        	LOGGER.info("Started with crawl option");
            mSpiderMenuBar.viewMenu.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Spider"));
            mSpiderControlPanel.startCrawl(line.getOptionValue('c'));
        } else if (args.length > 0) {
            // Without the crawl option, the first argument is treated as a file path to open, e.g.
            // a saved crawl passed by the operating system.
            mSpiderMenuBar.openFile(new File(args[0]));
        }
    }

    /**
     * Process command line arguments.
     * @param args command line arguments
     */
    @SuppressWarnings("static-access")
    private final void processCliParameters(String[] args) {
        logCliArguments(args);
        // crawl: specify start url
        Options options = new Options();
        // Registers short name "c" and long name "crawl", both taking one value, the start URL.
        options.addOption("c", "crawl", true, "Start crawling the supplied url on start up (will use your default configuration)");
        try {
            GnuParser parser = new GnuParser();
			CommandLine line;
			// An unrecognised option or a missing value makes parse throw, so neither logOptions
			// nor processOptions runs and startup continues with no crawl or file.
			line = parser.parse(options, args);
            logOptions(line);
            processOptions(line, args);
        } catch (ParseException ex) {
            LOGGER.error("Option parsing failed.  Reason: " + ex.getMessage());
        }
        return;
    }
    
    /**
     * Log all the command line options.
     */
    private final void logOptions(CommandLine line) {
    	LOGGER.info("Started with following options:");
        Option[] options;
		// Each parsed option is logged as its long name and value, e.g. "crawl" followed by the
		// supplied start address.
		int length = (options = line.getOptions()).length;
        for (int i = 0; i < length; ++i) {
            Option option;
            LOGGER.info((option = options[i]).getLongOpt() + " " + option.getValue());
        }
    }

    /**
     * Creates and shows the GUI components.
     * 
     */
    private final void createAndShowGUI() {
        // The window does not close itself; the ExitWindowListener passes close requests to the
        // ExitHandler, which decides whether and how to exit.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        UIModeNotifier uiModeNotifier = new UIModeNotifier(resultsManager);
		UIModeNotifier uiModeNotifierCopy = uiModeNotifier;
        // The exit handler needs the menu bar, which is built later, so its window field is filled
        // in after the menu bar exists.
        final ExitHandler exitHandler = new ExitHandler(uiModeNotifier, mFullVersionLicenceKeyInstalled);
		final ExitWindowListener exitWindowListener = new ExitWindowListener(exitHandler);
		addWindowListener(exitWindowListener);
        // Status bar
		statusBar = new StatusBar();
        mSpiderControlPanel = new SpiderControlPanel(
        		this,
        		mUIConfig, 
        		spider,
        		spiderConfig,
        		resultsManager,
        		statusBar,
        		uiModeNotifier);
        /** The panel which displays the detailed information for a user selected url */
        DetailsPanel detailsPanel = new DetailsPanel();
        uiManager = new ResultsExporter(mUIConfig, resultsManager, this, this);
        resultTabs = new Tabs(resultsManager,
                uiManager, 
                detailsPanel, 
                mSpiderControlPanel);
        TabResetter tabResetter;
		final TabResetter tabResetterCopy = (tabResetter = new TabResetter(resultTabs, detailsPanel));
        // The control panel is built before the tabs, so its tab resetter and menu bar references
        // are assigned once those objects exist.
        mSpiderControlPanel.uiControl = tabResetterCopy;
		mSpiderMenuBar = new MainMenuBar(
        		uiManager, 
        		mUIConfig, 
        		this, 
        		imageIcon, 
        		spiderConfig,
        		mSpiderControlPanel,
        		mFullVersionLicenceKeyInstalled,
        		mSpiderControlPanel,
        		uiModeNotifier,
        		exitHandler,
        		mDataStore);
		MainMenuBar mSpiderMenuBarCopy = mSpiderMenuBar;
        exitHandler.window = mSpiderMenuBarCopy;
        mSpiderControlPanel.mSpiderMenuBar = mSpiderMenuBar;
        // Runs after the menu bar is built because the macOS wiring attaches application events to
        // it.
        wireUpPlatformSpecificStuff(mSpiderMenuBar);
        // let the detail panel be shrunk fully
        detailsPanel.setMinimumSize(UiScale.scaledDimension(0, 0));
        final JSplitPane resultsDetailSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                resultTabs,
                detailsPanel);
        resultsDetailSplitPane.setOneTouchExpandable(true);
        resultsDetailSplitPane.setContinuousLayout(true);
        // A weight of .5 splits extra height equally between the tabs and the details panel.
        resultsDetailSplitPane.setResizeWeight(.5);
        final CrawlOverviewPane overviewPane = new CrawlOverviewPane(mUIConfig, resultsManager, resultTabs);
        // let the overview be shrunk fully
        overviewPane.setMinimumSize(UiScale.scaledDimension(0, 0));
        final JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                resultsDetailSplitPane,
                overviewPane);
        mainSplitPane.setOneTouchExpandable(true);
        mainSplitPane.setContinuousLayout(true);
        // A weight of .75 gives three quarters of extra width to the results side and a quarter to
        // the overview.
        mainSplitPane.setResizeWeight(.75);
        // allow the overview to display results to the main tabbed pane
        CrawlOverviewPane overviewPaneCopy = overviewPane;
		// Links the overview tree's selection to the tabs so picking an item in the overview shows
		// its results there.
		resultTabs.mCrawlOverviewTreeSelectionMgr = overviewPaneCopy.mTreeSelectionMgr;
        setJMenuBar(mSpiderMenuBarCopy.menuBar);
        getContentPane().add(mSpiderControlPanel, BorderLayout.PAGE_START);
        getContentPane().add(mainSplitPane, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.PAGE_END);
        // Allow ui elements to respond to ui mode changes
        uiModeNotifierCopy.addListener(detailsPanel);
        uiModeNotifier.addListener(resultsManager);
        uiModeNotifier.addListener(resultTabs);
        uiModeNotifier.addListener(overviewPane);
        // re-apply the current ui mode, if one is set
        if (uiModeNotifier.mUIMode != null) {
            // Listeners are registered first so that re-applying a stored mode reaches every panel
            // added above.
            uiModeNotifierCopy.setUIMode(uiModeNotifierCopy.mUIMode);
        }
        // restore the position/size of the window to how it was before, optionally maximising if necessary
        CrawlOverviewPane overviewPaneCopy2 = overviewPane;
		JSplitPane graphPane = overviewPane.graphs.getSplitPane();
        CrawlOverviewPane overviewPaneCopy3 = overviewPane;
		WindowStateSaver windowStateSaver = new WindowStateSaver(
                this,
                resultsDetailSplitPane,
                mainSplitPane,
                graphPane,
                overviewPane.mSiteStructureSplitPane,
                mUIConfig);
		WindowStateSaver windowStateSaverCopy = windowStateSaver;
		WindowStateSaver windowStateSaverCopy2 = windowStateSaver;
		WindowStateSaver windowStateSaverCopy3 = windowStateSaver;
		// Sets a floor of 400 by 270, scaled for the display, on how small the user can drag the
		// window.
		windowStateSaver.frame.setMinimumSize(UiScale.scaledDimension(400, 270));
        UIConfigStore settings = windowStateSaverCopy3.settings;
		int x;
		int y;
		int width;
		int height;
		// Stored bounds default to 0, so a first run yields a 0 by 0 rectangle.
		Rectangle rectangle = new Rectangle(
                x = settings.mConfig.getInt("ui.main_window.x", 0),
                y = settings.mConfig.getInt("ui.main_window.y", 0),
                width = settings.mConfig.getInt("ui.main_window.width", 0),
                height = settings.mConfig.getInt("ui.main_window.height", 0));
        final Rectangle rectangle1 = rectangle;
        boolean b;
        // only restore stored bounds that are large enough, else maximise
        if (!(b = (rectangle.width > 100 && rectangle.height > 100))) {
            WindowStateSaver.LOGGER.debug("Restored main window to full screen");
            if (!SystemUtils.IS_OS_MAC) {
                // Outside macOS the frame is packed before maximising so its components have a
                // laid-out size.
                windowStateSaverCopy3.frame.pack();
            }
            windowStateSaverCopy3.frame.setExtendedState(Frame.MAXIMIZED_BOTH);
        } else {
            WindowStateSaver.LOGGER.debug("Restored main window to stored size");
            windowStateSaverCopy.frame.setBounds(rectangle1);
        }
        windowStateSaverCopy3.frame.addComponentListener(windowStateSaverCopy3);
        // Divider positions are restored in a later event, after this method has added the panes
        // and shown the frame.
        SwingUtilities.invokeLater(new DividerRestoreRunnable(windowStateSaverCopy2));
		setVisible(true);
    }

    /**
     * Initialises the components which have to be set up from the gui thread.
     */
    private final void initGuiThreadComponents() {
        // Font setup happens after the window is built and shown, still inside the constructor.
        TextUtils.initFonts();
    }

    private static void wireUpPlatformSpecificStuff(MainMenuBar mSpiderMenuBar) {
        /** Wire up the macos menu items */
        if (ColumnDataUtils.isMacOs()) {
            MacOSXSpecificCode.wireUpMacWindowEvents(mSpiderMenuBar);
        }
    }

    private static void makeSystemPropertiesThreadLocal() {
        // Wraps the current properties so later property changes go through ThreadLocalProperties;
        // done in main before the crash handler is installed and the UI starter is queued.
        System.setProperties(new ThreadLocalProperties(System.getProperties()));
    }

    /**
     * Used to launch the application and display the main ui window.
     *
     * @param args the command line args
     */
    public static void main(final String args[]) {
        try {
            // Logging is configured first so every later startup message, including failures, goes
            // through that configuration.
            LogConfig.configure();
            LOGGER.info("Application Started");
            addShutdownHook();
            PersistentConfig persistentConfig = new PersistentConfig();
            final UIConfigStore uiConfig = new UIConfigStore(persistentConfig);
            // The system look and feel is set before any Swing component exists, so every window
            // picks it up.
            if (uiConfig.isWindowsLookAndFeelEnabled(false)) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            LOGGER.info("Look and feel: " + UIManager.getLookAndFeel());
            LnF.apply();
            makeSystemPropertiesThreadLocal();
            CrashHandler crashHandler;
            final CrashHandler crashHandlerCopy = (crashHandler = new CrashHandler());
            // Uncaught exceptions on any thread, including the event dispatch thread, reach the
            // crash handler.
            Thread.setDefaultUncaughtExceptionHandler(crashHandlerCopy);
            // The starter runs later on the event dispatch thread, so the startup report below may
            // log before the window appears.
            SwingUtilities.invokeLater(new SpiderUIStarter(args, crashHandler, persistentConfig, uiConfig));
            StartupReport.logStartupInfo();
        } catch (Throwable thrown) {
            // Any failure, checked or not, escapes main unchanged instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Allow an exit message to write to the log file.
     */
    private static void addShutdownHook() {
        // Runs ExitLogTask on a thread named "exitlogger" when the JVM shuts down, including the
        // System.exit after a declined EULA.
        Thread thread;
		(thread = new Thread(new ExitLogTask())).setName("exitlogger");
        Runtime.getRuntime().addShutdownHook(thread);
    }

    /** Rethrows any throwable unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so the
        // original throwable is thrown as is; the RuntimeException return type lets callers write
        // "throw rethrow(x)" so the statement ends the method.
        throw (T) thrown;
    }
}
