/*
 * Lets the user load a list of URLs for list mode from a file, a manual text entry dialog or the
 * system clipboard, and hands that list to the spider when a crawl starts. Each upload builds a
 * new reader whose task runs on the reader's own executor. Its events pass through a
 * BufferedReaderListener into a ProgressWindowReaderListener and then a ProgressWindow, while a
 * ProgressDialogListener shows the dialog. The file list and the pasted list are kept separately,
 * and the file list wins when both hold URLs.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.reader.NullProgressListener;
import seo.spider.reader.UrlListFileReadTask;
import seo.spider.reader.UrlListFileReader;
import seo.spider.reader.UrlListFileReaderConfig;
import seo.spider.reader.UrlListStringReadTask;
import seo.spider.reader.UrlListStringReader;
import seo.spider.results.ResultsManager;
import seo.spider.spider.Spider;
import seo.spider.spider.SpiderObserver;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.popup.PopupButton;

public class UrlListPanel implements ActionListener, SpiderWindowController, ProgressListener {

    private static final Logger LOGGER = Logger.getLogger(UrlListPanel.class.getName());

    private final Component parentComponent;

    private final UIConfigStore settings;

    private final SpiderConfig configHolder;

    private final DisplayEnabledListener spiderController;

    private final JButton uploadButton;

    private final FileFormatFilters fileFilters;

    /**
     * One text area is reused for every manual entry dialog, so its text is cleared each time the
     * dialog opens.
     */
    private final JTextArea manualUrlArea;
    /**
     * Both readers are replaced by a new instance on each upload; the starting readers built in
     * the constructor keep the url lists non-null and empty until then.
     */
    private UrlListFileReader fileUrlList;
    private UrlListStringReader pastedUrlList;

    public UrlListPanel(Component parentComponent, UIConfigStore settings, SpiderConfig configHolder, DisplayEnabledListener spiderController, JPanel upperToolbar) {
        this.parentComponent = parentComponent;
        this.settings = settings;
        this.configHolder = configHolder;
        this.spiderController = spiderController;

        // Each item's label is also its action command, which actionPerformed matches by exact
        // string, so renaming an item here means changing the matching test there.
        JPopupMenu menu = new JPopupMenu();
        menu.add(createMenuItem("From a File..."));
        menu.add(createMenuItem("Enter Manually..."));
        menu.add(createMenuItem("Paste"));

        PopupButton popupButton = new PopupButton("Upload List", menu);
        popupButton.button.setPreferredSize(UiScale.scaledDimension(115, 26));
        uploadButton = popupButton.button;

        fileFilters = new FileFormatFilters(settings);

        manualUrlArea = new JTextArea();
        new FocusOnAncestorListener(manualUrlArea);

        fileUrlList = new UrlListFileReader(new NullProgressListener());
        pastedUrlList = new UrlListStringReader(new NullProgressListener());

        // The button starts hidden and is added to the toolbar anyway; setRunning makes it visible
        // and updateDisplay hides it again.
        setUploadButtonVisible(false);
        upperToolbar.add(uploadButton);
    }

    @Override
    public final void setRunning(boolean isRunning) {
        uploadButton.setText("Upload List");
        setUploadButtonVisible(true);
        configHolder.mPersistableState.mCrawlConfig.mLimitSearchDepth = true;
        configHolder.mPersistableState.mCrawlConfig.mSearchDepthLimit = 0;
        configHolder.mPersistableState.mCrawlConfig.mIgnoreRobots = true;
        configHolder.mPersistableState.mCrawlConfig.mCheckLinksOutsideFolder = true;
        configHolder.mPersistableState.mInteralURLConfig.mSearchAllSubdomains = true;
        configHolder.mPersistableState.mInteralURLConfig.mCrawlOutsideStartFolder = true;
    }

    @Override
    public final void updateDisplay() {
        setUploadButtonVisible(false);
        fileUrlList.cancel();
    }

    @Override
    public final boolean isRunning() {
        return !(fileUrlList.urls.isEmpty() && pastedUrlList.urls.isEmpty());
    }

    @Override
    public final String getTitle() {
        return "Please upload a valid URL list file.";
    }

    @Override
    public final String getUrl() {
        return "Invalid URL list";
    }

    @Override
    public final void stop() {
        uploadButton.setEnabled(false);
    }

    @Override
    public final void refresh() {
        uploadButton.setEnabled(true);
    }

    @Override
    public final void setFilters(List filters) {
        fileUrlList.urls.clear();
        fileUrlList.urls.addAll(filters);
        uploadButton.setText("Loaded from saved crawl");
    }

    @Override
    public final UIModeConfig getTabs() {
        UIModeConfig rv = new UIModeConfig(SpiderMode.LIST);
        rv.mShowRecentCrawlList = false;
        return rv;
    }

    @Override
    public final void initialise(Spider spider, SpiderConfig spiderData, ResultsManager results, SpiderObserver observer) {
        spider.start(
                new SpiderStartData(
                        results,
                        spiderData,
                        fileUrlList.urls.isEmpty() ? pastedUrlList.urls : fileUrlList.urls,
                        observer));
    }

    @Override
    public final void onOk() {
        LOGGER.info("User clicked OK after loading the file list, starting the spider");
        spiderController.onEnabledChanged();
    }

    @Override
    public final void onCancel() {
        LOGGER.info("User clicked Cancel clearing data");
        uploadButton.setText("Upload List");
        fileUrlList.cancel();
        pastedUrlList.urls.clear();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The first two commands are tested by name; every other command, including "Paste", falls
        // through to the clipboard branch at the end.
        if ("From a File...".equals(e.getActionCommand())) {
            LOGGER.info("Asking user to upload file list");

            CheckedFileChooser fileOpen = new CheckedFileChooser();
            fileOpen.setFileSelectionMode(JFileChooser.FILES_ONLY);

            // Removing the accept-all filter leaves only the listed formats selectable, so the
            // chosen filter always provides a description and an extension.
            fileOpen.removeChoosableFileFilter(fileOpen.getAcceptAllFileFilter());

            fileOpen.setSelectedFile(new File("urllist"));
            fileFilters.addFiltersTo(fileOpen);
            fileOpen.setCurrentDirectory(new File(settings.getOpenSaveDir()));
            
            // On cancel or error the method returns before any setting is saved, and the earlier
            // lists stay in place.
            int userSelection = fileOpen.showOpenDialog(parentComponent);
            if (userSelection != JFileChooser.APPROVE_OPTION) {
                LOGGER.info("File selection cancelled");
                return;
            }
            String selectedFormat = ColumnDataUtils.getSelectedFilterDescription(fileOpen);
            // An empty description is not stored, so the last saved format is kept.
            if (!selectedFormat.isEmpty()) {
                fileFilters.settings.setListModeFormat(selectedFormat);
            }
            settings.setOpenSaveDir(fileOpen.getCurrentDirectory().toString());

            File file = fileOpen.getSelectedFile();

            String selectedFilterEncoding = ColumnDataUtils.getSelectedFilterEncoding(fileOpen);
            // The reader config gets the encoding of the selected filter, whatever the chosen
            // file's name.
            UrlListFileReaderConfig config = new UrlListFileReaderConfig(selectedFilterEncoding);

            // Reader events go to the buffering listener, which forwards them in batches to the
            // progress window listener and then to the window.
            ProgressWindow window = new ProgressWindow();
            ProgressWindowReaderListener progressListener = new ProgressWindowReaderListener(window);
            BufferedReaderListener bufferedReaderListener = new BufferedReaderListener(progressListener);

            // Replacing the reader drops the previous file list; because the task runs on the
            // reader's executor, the dialog below can be shown while reading continues.
            fileUrlList = new UrlListFileReader(bufferedReaderListener);
            fileUrlList.executor.execute(new UrlListFileReadTask(fileUrlList, file, config));

            ProgressDialogListener progressDialogListener =
                    new ProgressDialogListener(window, parentComponent, this);
            progressDialogListener.show();

        } else if ("Enter Manually...".equals(e.getActionCommand())) {
            LOGGER.info("Asking user to enter file list manually");

            Object[] options = {"Next", "Cancel"};

            JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.setPreferredSize(UiScale.scaledDimension(600, 400));

            JLabel instructions = new JLabel("Manually enter or paste urls. Each url must be on its own line and start with http:// or https://");
            instructions.setBorder(new EmptyBorder(0, 0, UiScale.scaleInt(5), 0));
            mainPanel.add(instructions, "First");

            manualUrlArea.setText("");
            manualUrlArea.setCaretPosition(0);
            manualUrlArea.setAutoscrolls(true);

            JScrollPane scrollPane = new JScrollPane(manualUrlArea);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            mainPanel.add(scrollPane, "Center");

            // showOptionDialog returns an index into options, so "Next" gives 0, which equals
            // OK_OPTION, "Cancel" gives 1, and closing the window gives CLOSED_OPTION (-1); only
            // "Next" goes on to load.
            int rv = JOptionPane.showOptionDialog(parentComponent,
                    mainPanel,
                    "URL List",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null, options, options[0]);
            if (rv != JOptionPane.OK_OPTION) {
                LOGGER.info("User cancelled manually entering a url list");
                return;
            }
            String newText = this.manualUrlArea.getText();
            loadUrlsFromText(newText);

        } else {
            Toolkit tk = Toolkit.getDefaultToolkit();
            Clipboard cp = tk.getSystemClipboard();
            try {
                // Asking for stringFlavor yields a String, so the cast holds; text that cannot be
                // read as a string throws UnsupportedFlavorException.
                String pct = (String)cp.getData(DataFlavor.stringFlavor);
                loadUrlsFromText(pct);

            } catch (HeadlessException | UnsupportedFlavorException | IOException ex) {
                // A clipboard failure is only logged, and no list is loaded or changed.
                LOGGER.warn("Unable to copy from clipboard " + ex, ex);
            }
        }
    }

    /**
     * Uses the same reader and progress chain as the file branch but replaces the pasted list, so
     * manual entry and paste overwrite each other.
     */
    private void loadUrlsFromText(String text) {
        ProgressWindow window = new ProgressWindow();
        ProgressWindowReaderListener progressListener = new ProgressWindowReaderListener(window);
        BufferedReaderListener bufferedReaderListener = new BufferedReaderListener(progressListener);

        pastedUrlList = new UrlListStringReader(bufferedReaderListener);
        pastedUrlList.executor.execute(new UrlListStringReadTask(pastedUrlList, text));

        ProgressDialogListener progressDialogListener =
                new ProgressDialogListener(window, parentComponent, this);
        progressDialogListener.show();
    }

    private void setUploadButtonVisible(boolean enable) {
        uploadButton.setVisible(enable);
    }

    /**
     * Every item reports to this panel, which is why actionPerformed must tell the three commands
     * apart.
     */
    private JMenuItem createMenuItem(String name) {
        JMenuItem menuItem = new JMenuItem(name);
        menuItem.addActionListener(this);

        return menuItem;
    }

}
