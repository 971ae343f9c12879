/*
 * Builds the right-click menu for a list of crawled URLs and carries out the chosen actions. Every
 * mouse callback leads to handlePopup, which builds a new JPopupMenu on each popup trigger from
 * the current selection, the mode config and the public popupExtension. valueChanged keeps
 * multiSelected current, so a selection of several rows gets only Re-Spider and Remove. Chosen
 * items come back through actionPerformed, which dispatches on the item's text. The AJAX copy and
 * open submenus go instead to AjaxCopyHandler and AjaxUrlOpenHandler, which call back into the
 * package-private helpers here. Plain copy and open read detailsPanel.mSelectedUrl, while the ugly
 * form and menu visibility use the first item of the selection target.
 */
package seo.spider.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.data.UrlRecord;
import seo.spider.contextmenu.AhrefsMenuAction;
import seo.spider.contextmenu.AllMenuAction;
import seo.spider.contextmenu.BingMenuAction;
import seo.spider.contextmenu.BlekkoMenuAction;
import seo.spider.contextmenu.GoogleCacheMenuAction;
import seo.spider.contextmenu.GoogleMenuAction;
import seo.spider.contextmenu.MajesticMenuAction;
import seo.spider.contextmenu.OpenRobotsTxtMenuAction;
import seo.spider.contextmenu.OpenSiteExplorerMenuAction;
import seo.spider.contextmenu.ShowDomainsOnIpMenuAction;
import seo.spider.contextmenu.W3cValidatorMenuAction;
import seo.spider.contextmenu.WaybackMenuAction;
import seo.spider.contextmenu.YahooMenuAction;
import seo.spider.reports.CrawlPathReportRequest;
import seo.spider.reports.CrawlPathReportWriter;
import seo.spider.reports.ReportListener;
import seo.spider.spider.ReSpiderData;
import seo.spider.spider.UrlHelper;

/**
 * Handles right-click menu for list of urls.
 * 
 */
public class UrlContextMenu implements ActionListener, MouseListener,
        ListSelectionListener {
    /** Logger */
    static final Logger logger = Logger.getLogger(UrlContextMenu.class
            .getName());
    /**
     * Labels of the plain copy and open items. The same text is the action command that
     * actionPerformed matches, so a label change must be made in both places.
     */
    private static final String[] copyMenuLabels = { "Copy URL",
            "Open in Browser" };
    /**
     * Labels of the two items in each AJAX submenu. AjaxCopyHandler and AjaxUrlOpenHandler compare
     * action commands against these exact strings.
     */
    private static final String[] urlStyleLabels = { "Pretty URL", "Ugly URL" };

    /** Which browser handler to use */
    BrowserOpener browser = new BrowserOpener();

    /**
     * Supplies the table names and models for export, and the mSelectedUrl used by copy, open and
     * the crawl path report.
     */
    private DetailsPanel detailsPanel;

    /**
     * Drives Re-Spider and Remove through its spider and UI state coordinator.
     */
    private final SpiderControlPanel controlPanel;

    /** exporter */
    private ResultsExporter exporter;

    /**
     * Replaced on every popup trigger, so no item carries over between showings. It is null until
     * the first trigger.
     */
    private JPopupMenu popupMenu;

    /**
     * Holds the AJAX submenus from the latest addUrlMenus call, which updateMenuVisibility shows
     * only for AJAX URLs. Null until a single-selection popup has been built.
     */
    private List urlMenus;

    /**
     * Holds the plain copy and open items from the latest addUrlMenus call. They are visible
     * exactly when the AJAX submenus are hidden.
     */
    private List urlMenuItems;

    /** Configuration settings */
    private UIModeConfig settings;

    /**
     * Supplies the selected items and the popup anchor; refresh is called after Re-Spider and
     * Remove.
     */
    private ContextMenuTarget selection;

    /**
     * True when the last settled list selection spans more than one row.
     */
    private boolean multiSelected;

    /** Popup menu filter. */
    public PopupMenuFilter popupExtension;

    /**
     * Constructor.
     * 
     * @param pPanel
     *            - Panel to display
     * @param pExporter
     *            exporter for this context menu to use.
     * @param pControlPanel
     *            - Where the amount of spidering is controlled.
     * @param config
     *            Configuration settings
     * @param pSelection
     *            the selection menu to use
     */
    public UrlContextMenu(final DetailsPanel pPanel,
            final ResultsExporter pExporter, final SpiderControlPanel pControlPanel,
            final UIModeConfig config, final ContextMenuTarget pSelection) {
        detailsPanel = pPanel;
        exporter = pExporter;
        controlPanel = pControlPanel;
        popupMenu = null;
        settings = config;
        selection = pSelection;
        multiSelected = false;
        // The default filter returns false, so no separator precedes the URL items until a caller
        // replaces this field.
        popupExtension = new NullPopupHandler();
    }

    /**
     * Each item gets the given handler, and the item's label becomes the command that handler
     * matches.
     */
    private static void addUrlStyleItems(final JMenu pTarget,
            final ActionListener pListener) {
        for (int i = 0; i < urlStyleLabels.length; i++) {
            JMenuItem item = new JMenuItem(urlStyleLabels[i]);
            item.addActionListener(pListener);
            pTarget.add(item);
        }
    }

    private void addSubmenu(final JComponent pTarget, final String pText,
            final ActionListener pListener) {
        JMenu m = new JMenu(pText);
        pTarget.add(m);
        addUrlStyleItems(m, pListener);
        // Recorded so updateMenuVisibility can toggle the submenu.
        urlMenus.add(m);
    }

    private void addUrlMenus(final JComponent pTarget) {
        JMenuItem item;
        // New lists on each build, so visibility changes touch only the items just created.
        urlMenuItems = new LinkedList();

        for (int i = 0; i < copyMenuLabels.length; i++) {
            item = new JMenuItem(copyMenuLabels[i]);
            // Only the plain items are wired to this class. The submenus below get no listener
            // from here, and their items go to the AJAX handlers.
            item.addActionListener(this);
            pTarget.add(item);
            urlMenuItems.add(item);
        }
        urlMenus = new LinkedList();
        addSubmenu(pTarget, "Copy URL", new AjaxCopyHandler(this));
        addSubmenu(pTarget, "Open in Browser", new AjaxUrlOpenHandler(this));
    }

    private void addMenuItem(final JComponent pTarget, final String pText) {
        JMenuItem item = new JMenuItem(pText);
        item.addActionListener(this);
        pTarget.add(item);
    }

    /**
     * Trivial implementation of mouse listening.
     * 
     * @param pEvent
     *            - Event that provoked this method.
     */
    public void mouseClicked(final MouseEvent pEvent) {
        // The popup trigger arrives on press on some platforms and on release on others, so every
        // mouse callback forwards here. handlePopup ignores events that are not triggers.
        handlePopup(pEvent);
    }

    /**
     * Trivial implementation of mouse listening.
     * 
     * @param pEvent
     *            - Event that provoked this method.
     */
    public void mouseEntered(final MouseEvent pEvent) {
        handlePopup(pEvent);
    }

    /**
     * Trivial implementation of mouse listening.
     * 
     * @param pEvent
     *            - Event that provoked this method.
     */
    public void mouseExited(final MouseEvent pEvent) {
        handlePopup(pEvent);
    }

    /**
     * Trivial implementation of mouse listening.
     * 
     * @param pEvent
     *            - Event that provoked this method.
     */
    public void mousePressed(final MouseEvent pEvent) {
        handlePopup(pEvent);
    }

    /**
     * Trivial implementation of mouse listening.
     * 
     * @param pEvent
     *            - Event that provoked this method.
     */
    public void mouseReleased(final MouseEvent pEvent) {
        handlePopup(pEvent);
    }
    
    @Override
    public void valueChanged(final ListSelectionEvent pEvent) {
        // Intermediate events during a drag are skipped, so the flag reflects only the settled
        // selection.
        boolean adjusting = pEvent.getValueIsAdjusting();
        ListSelectionModel selection =  (ListSelectionModel) pEvent.getSource();
        int first = selection.getMinSelectionIndex();
        int last  = selection.getMaxSelectionIndex();
        if (!adjusting) {
            // Example: rows 2 to 5 give 5 > 2, so the flag is true. A single row 3 gives 3 > 3,
            // which is false. An empty selection reports -1 for both ends and gives false.
            multiSelected = last > first;
        }
    }

    /**
     * Returns null when the selection target has no items.
     */
    private SpiderURL getFirstSelectedUrl() {
        SpiderURL ret = null;
        List items = selection.getItems();
        if (!items.isEmpty()) {
            ret = (SpiderURL) items.get(0);
        }
        return ret;
    }

    /**
     * An AJAX URL shows the Pretty/Ugly submenus and hides the plain copy and open items. Any
     * other URL, or no selection, does the reverse. Either list is null until addUrlMenus first
     * runs, which is why both are checked.
     */
    private void updateMenuVisibility() {
        // Show ajax menus
        boolean enableAjaxMenus = false;
        SpiderURL url = getFirstSelectedUrl();
        if (url != null) {
            enableAjaxMenus = UrlHelper.isSpecialUrl(url);
        }

        if (urlMenus != null) {
            for (Iterator i = urlMenus.iterator(); i.hasNext();) {
                ((JComponent) i.next()).setVisible(enableAjaxMenus);
            }
        }
        if (urlMenuItems != null) {
            for (Iterator i = urlMenuItems.iterator(); i.hasNext();) {
                ((JComponent) i.next()).setVisible(!enableAjaxMenus);
            }
        }
    }
    
    /**
     * Each table name becomes an item whose text later reaches the final branch of actionPerformed
     * as the table to export. A fixed Crawl Path Report item is added after the table names.
     */
    private JMenu buildExportMenu() {
        JMenu m = new JMenu("Export");
        List names = detailsPanel.getTableNames();
        for (Iterator i = names.iterator(); i.hasNext();) {
            JMenuItem item = new JMenuItem((String) i.next());
            item.addActionListener(this);
            m.add(item);
        }
        JMenuItem item = new JMenuItem("Crawl Path Report");
        item.addActionListener(this);
        m.add(item);
        return m;
    }

    private void handlePopup(final MouseEvent pEvent) {
        if (pEvent.isPopupTrigger()) {
            // Runs before getFirstSelectedUrl below reads the selection.
            selection.showAt(pEvent.getPoint());
            popupMenu = new JPopupMenu();
            DetailsPanel panel = detailsPanel;
            UIModeConfig config = settings;

            // The filter receives the empty new menu first. A true result puts a separator between
            // its entries and the URL items.
            boolean needsSeparator = popupExtension
                    .isPopupAllowed(popupMenu);
            
            SpiderURL selected = getFirstSelectedUrl();
            // With no selected URL, the menu holds only what the filter added and is still shown.
            if (selected != null) {
                if (needsSeparator) {
                    popupMenu.add(new JSeparator());
                }
                // Show ajax menus
                if (!multiSelected) {
                    // Copy and open act on a single URL, so they are left out when several rows
                    // are selected.
                    addUrlMenus(popupMenu);
                }

                if (config.mShowRightClickRespider) {
                    addMenuItem(popupMenu, "Re-Spider");
                }

                // Re-Spider (when the config enables it) and Remove act on every selected item, so
                // they appear for single and multiple selections.
                addMenuItem(popupMenu, "Remove");
                // The export menu and the lookups below use one URL, so they appear only for a
                // single selection.
                if (!multiSelected) {
                    popupMenu.add(new JSeparator());
                    if (config.mShowRightClickExportMenu) {
                        popupMenu.add(buildExportMenu());
                    }

                    JPopupMenu m;
                    JMenu sub;

                    m = popupMenu;
                    sub = new JMenu("Check Index");
                    m.add(sub);
                    GoogleMenuAction google = new GoogleMenuAction(panel);
                    google.addToMenu(sub);
                    YahooMenuAction yahoo = new YahooMenuAction(panel);
                    yahoo.addToMenu(sub);
                    BingMenuAction bing = new BingMenuAction(panel);
                    bing.addToMenu(sub);
                    // The All entry is added after the three engines, so it sits last, and is then
                    // given them as children.
                    AllMenuAction allIndex = new AllMenuAction(panel);
                    allIndex.addToMenu(sub);
                    allIndex.addChild(google);
                    allIndex.addChild(yahoo);
                    allIndex.addChild(bing);

                    m = popupMenu;
                    sub = new JMenu("Backlinks");
                    m.add(sub);
                    MajesticMenuAction majestic = new MajesticMenuAction(panel);
                    majestic.addToMenu(sub);
                    OpenSiteExplorerMenuAction siteExplorer = new OpenSiteExplorerMenuAction(
                            panel);
                    siteExplorer.addToMenu(sub);
                    BlekkoMenuAction blekko = new BlekkoMenuAction(panel);
                    blekko.addToMenu(sub);
                    AhrefsMenuAction ahrefs = new AhrefsMenuAction(panel);
                    ahrefs.addToMenu(sub);
                    // Same pattern as Check Index: the All entry comes last and holds the four
                    // backlink actions as children.
                    AllMenuAction allBacklinks = new AllMenuAction(panel);
                    allBacklinks.addToMenu(sub);
                    allBacklinks.addChild(majestic);
                    allBacklinks.addChild(siteExplorer);
                    allBacklinks.addChild(blekko);
                    allBacklinks.addChild(ahrefs);

                    GoogleCacheMenuAction googleCache = new GoogleCacheMenuAction(panel);
                    googleCache.addToMenu(popupMenu);
                    WaybackMenuAction wayback = new WaybackMenuAction(panel);
                    wayback.addToMenu(popupMenu);
                    
                    ShowDomainsOnIpMenuAction idomains = new ShowDomainsOnIpMenuAction(
                            panel);
                    idomains.addToMenu(popupMenu);
                    OpenRobotsTxtMenuAction openRobots = new OpenRobotsTxtMenuAction(
                            panel);
                    openRobots.addToMenu(popupMenu);

                    W3cValidatorMenuAction w3cValidator = new W3cValidatorMenuAction(
                            panel);
                    w3cValidator.addToMenu(popupMenu);
                }
            }

            // Runs after the menu is built, so the AJAX and plain entries match the first selected
            // URL.
            updateMenuVisibility();
            popupMenu.show(pEvent.getComponent(), pEvent.getX(), pEvent.getY());
        }
    }

    /**
     * Handle interactions in context menu.
     * 
     * @param pEvent
     *            - Event to be handled.
     */
    public void actionPerformed(final ActionEvent pEvent) {
        // Dispatch is by the item's visible text and the fixed labels are tested first. An export
        // table whose name equals one of those labels would never reach the export branch.
        if ("Open in Browser".equals(pEvent.getActionCommand())) {
            openSelectedUrlInBrowser();
        } else if ("Copy URL".equals(pEvent.getActionCommand())) {
            copySelectedUrl();
        } else if ("Re-Spider".equals(pEvent.getActionCommand())) {
            List items = selection.getItems();
            SpiderControlPanel.logger.info("Respidering " + items);
            // prepareSpider runs before respider. The UI is then marked busy and the selection
            // view refreshed.
            controlPanel.prepareSpider();
            controlPanel.spider.respider(new ReSpiderData(items));
            controlPanel.mUIStateCoodinator.notifyModeChanged(false);
            selection.refresh();
        } else if ("Remove".equals(pEvent.getActionCommand())) {
            List items = selection.getItems();
            SpiderControlPanel.logger.info("Removing" + items);
            controlPanel.spider.remove(new ReSpiderData(items));
            selection.refresh();
        } else if ("Crawl Path Report".equals(pEvent.getActionCommand())) {
            String url = detailsPanel.mSelectedUrl.getUrl();
            ResultsExporter.logger.info("Exporting crawl path report for " + url);
            // Any non-zero result from chooseFile counts as a cancel and ends the action without
            // writing.
            if (exporter.chooseExportFile("crawl_path") != 0) {
                ResultsExporter.logger.info(
                        "Export of crawl path report cancelled for url " + url);
                return;
            }
            ResultsExporter.logger.info("Saving crawl path report for " + url);
            ReportListener listener = exporter.createReportContext();
            CrawlPathReportRequest request = new CrawlPathReportRequest(url,
                    exporter.crawlResults, exporter.fileChooser.getSelectedFile(),
                    listener);
            // The report is written on the report manager's executor rather than on the event
            // thread, with the exporter's listener carried in the request.
            exporter.reportRunner.executor.execute(
                    new CrawlPathReportWriter(request));
        } else {
            // Any other command is a table name from buildExportMenu. It is used as the model key
            // and as both name arguments to exportResults.
            logger.info(pEvent.getActionCommand());
            AbstractTableModel tableModel;
            tableModel = detailsPanel.getTableModel(pEvent.getActionCommand());
            exporter.exportResults(pEvent.getActionCommand(),
                    pEvent.getActionCommand(), tableModel);
        }
    }

    /**
     * Converts the first selected item with UrlHelper.getUglyUrl. Returns null and logs a warning
     * when nothing is selected; both AJAX handlers check for that null.
     */
    final String getFirstSelectedUglyUrl() {
        String ret = null;
        SpiderURL url = getFirstSelectedUrl();
        if (url != null) {
            ret = UrlHelper.getUglyUrl(url);
        } else {
            logger.warn("No url selected when attempting "
                    + "get first selected ugly url");
        }

        return ret;
    }

    final void openSelectedUrlInBrowser() {
        // Uses the details panel's current URL, not the selection target.
        UrlRecord selection = detailsPanel.mSelectedUrl;
        BrowserOpener.openInBrowser(selection.getUrl());
    }

    /**
     * Copy the given string to the clipboard.
     * @param pUrl The string to copy to the clipboard
     */
    static void copyToClipboard(final String pUrl) {
        StringSelection ss = new StringSelection(pUrl);
        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The same StringSelection serves as the contents and as the clipboard owner.
        c.setContents(ss, ss);
    }

    final void copySelectedUrl() {
        UrlRecord selectedURL = detailsPanel.mSelectedUrl;
        copyToClipboard(selectedURL.getUrl());
    }
}
