/*
 * Shows the details of one crawled URL in tabs placed along the bottom. onConfigChanged rebuilds
 * the tabs from the UI config and registers each visible table in mTables. showUrl fills the table
 * models and the SERP panel from a UrlRecord. The models are created once in the constructor and
 * outlive tab rebuilds, so data loaded before a config change stays loaded. getTableModel and
 * getTableNames read only mTables, so they see just the tables the current config shows, and never
 * the SERP tab.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columndata.ContentColumnData;
import seo.spider.columndata.HttpCanonicalColumnData;
import seo.spider.columndata.InlinksColumnData;
import seo.spider.columndata.LevelColumnData;
import seo.spider.columndata.OutlinksColumnData;
import seo.spider.columndata.SizeColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.columndata.UglyUrlColumn;
import seo.spider.columndata.WordCountColumn;
import seo.spider.data.SpiderURL;
import seo.spider.data.UrlRecord;
import seo.spider.spider.UrlHelper;

public class DetailsPanel extends JPanel implements UIModeListener {
    private static final long serialVersionUID = 1L;

    private JTabbedPane mTabbedPane;

    /**
     * Holds one NamedTableModel per table tab currently shown, in tab order. onConfigChanged
     * clears and refills it, and getTableModel searches it by title.
     */
    List mTables = new LinkedList();

    private LinkTableModel mInLinksTableModel;

    private LinkTableModel mOutLinksTableModel;

    private ImagesTableModel mImagesTableModel;

    /**
     * Backs the URL Info tab. Its mData list of DataColumnPair rows is rebuilt on every showUrl.
     */
    SpiderUrlTableModel mDetailsTableModel;

    /**
     * Starts as a SpiderURL with an empty address, so it is non-null before the first showUrl.
     */
    public UrlRecord mSelectedUrl;

    /**
     * The table created here is never placed in a tab. onConfigChanged replaces it with the table
     * shown in the Inlinks tab, so showUrl and clearAll then set the message on the visible table.
     */
    private MessageJTable mInLinksTable;

    private SERPPanel mSerpPanel;

    public DetailsPanel() {
        super(new BorderLayout());
        this.mTabbedPane = new JTabbedPane();
        // Policy 1 is JTabbedPane.SCROLL_TAB_LAYOUT and placement 3 is BOTTOM, so the tabs sit
        // below the tables in a single scrolling row.
        this.mTabbedPane.setTabLayoutPolicy(1);
        this.mTabbedPane.setTabPlacement(3);
        add(this.mTabbedPane);

        this.mInLinksTableModel = new LinkTableModel();
        this.mInLinksTable = new MessageJTable(this.mInLinksTableModel);
        this.mOutLinksTableModel = new LinkTableModel();

        this.mImagesTableModel = new ImagesTableModel();

        this.mDetailsTableModel = new SpiderUrlTableModel();

        this.mSelectedUrl = new SpiderURL("");

        this.mSerpPanel = new SERPPanel();
    }

    /**
     * Registers the model under tabName and wraps it in a sortable, cell-selectable MessageJTable
     * inside a scroll pane, appended as a new tab. Each columnWidths entry sets the preferred
     * width of the column at the same index, so the array must not be longer than the model's
     * column count.
     */
    private final MessageJTable addTable(final String tabName, final AbstractTableModel model,
            final JTabbedPane tabbedPane, final int[] columnWidths) {
        this.mTables.add(new NamedTableModel(tabName, model));

        JTable table = new MessageJTable(model);
        table.setAutoCreateRowSorter(true);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setCellSelectionEnabled(true);

        // Columns scroll sideways instead of being squeezed, so the preferred widths set below
        // hold.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        tabbedPane.addTab(tabName, new JScrollPane(table));

        for (int i = 0; i < columnWidths.length; i++)
            table.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);

        // Add context menu
        new TableContextMenu(table);

        return (MessageJTable) table;
    }

    /**
     * Resets each model in place and fires change events so the visible tables redraw empty.
     */
    public final void clearAll() {
        // Inlinks
        this.mInLinksTable.mMessage = "";
        this.mInLinksTableModel.clearLinks();

        // Outlinks
        this.mOutLinksTableModel.clearLinks();

        // Images
        this.mImagesTableModel.mImages = new ArrayList();
        // Assigning a new list does not notify the table by itself, which is why an explicit fire
        // follows.
        this.mImagesTableModel.fireTableDataChanged();

        this.mDetailsTableModel.mData.clear();
        this.mDetailsTableModel.fireTableDataChanged();

        // SERP
        this.mSerpPanel.setSettingsVisible(false);
    }

    /**
     * Loads one record into every tab. urlRecord must be non-null, and its HTTP header canonical
     * must be non-null. dataChangeHandler is handed to the SERP panel.
     */
    public final void showUrl(final UrlRecord urlRecord, final TaskLifecycle dataChangeHandler) {
        // Inlinks message
        this.mInLinksTable.mMessage = "No Inlinks discovered. Possible reasons: first url in a crawl, url uploaded in list mode or url discovered from canonical link element.";

        this.mSelectedUrl = urlRecord;

        // Inlinks
        this.mInLinksTableModel.setLinks(urlRecord.getIframes(), urlRecord.getMediaLinks(),
                urlRecord.getAudioLinks(), urlRecord.getVideoLinks(), urlRecord.getFormLinks());

        // Outlinks
        List links = new ArrayList();
        // Internal links are added before external ones, so the Outlinks table lists them in that
        // order until the user sorts it.
        links.addAll(urlRecord.getInternalOutboundLinks());
        links.addAll(urlRecord.getExternalOutboundLinks());
        this.mOutLinksTableModel.setLinks(links, urlRecord.getImages(),
                urlRecord.getCssLinks(), urlRecord.getJsLinks(), urlRecord.getSwfLinks());

        // MEDIA LINKS
        boolean isMediaUrl = ColumnDataUtils.isImage(urlRecord)
                || (urlRecord.getMediaLinks().isEmpty() == false);
        // Image URLs and pages with media links show their media links here; all other pages show
        // their images. An image URL with no media links therefore shows an empty list.
        if (isMediaUrl)
            this.mImagesTableModel.setImages(urlRecord.getMediaLinks());
        else
            this.mImagesTableModel.setImages(urlRecord.getImages());

        // URL INFO
        UrlRecord urlRecord2 = urlRecord;

        // Rows are rebuilt from scratch on each call, so no row from the previous URL survives.
        // Each DataColumnPair binds this record to one column object, and the order in which rows
        // are added is the order they are shown.
        this.mDetailsTableModel.mData.clear();

        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new AddressColumn(1)));
        // The ugly-URL row appears only when UrlHelper flags the address, so the number of rows
        // varies between URLs.
        if (UrlHelper.isSpecialUrl(urlRecord2))
            this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2,
                    new UglyUrlColumn(1)));
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new StatusCodeColumn(1)));
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new StatusColumn(1)));
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new ContentColumnData(1)));
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new SizeColumn(1)));
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new TitleColumn(1,
                1)));
        // The add*Columns helpers append their rows in call order, after the fixed rows above.
        this.mDetailsTableModel.addXRobotsTagColumns(urlRecord2);
        this.mDetailsTableModel.addMetaDescriptionColumns(urlRecord2);
        this.mDetailsTableModel.addMetaRobotsColumns(urlRecord2);
        this.mDetailsTableModel.addH1Columns(urlRecord2);
        this.mDetailsTableModel.addH2Columns(urlRecord2);
        this.mDetailsTableModel.addCanonicalColumns(urlRecord2);
        // An empty header canonical adds no row.
        if (urlRecord.getHttpHeaderCanonical().length() > 0) {
            this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2,
                    new HttpCanonicalColumnData(1)));
        }
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new WordCountColumn(1)));
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new LevelColumnData(1)));
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new InlinksColumnData(1)));
        this.mDetailsTableModel.mData.add(new DataColumnPair(urlRecord2, new OutlinksColumnData(1)));
        // One change event is fired after all rows are added, so the table redraws once.
        this.mDetailsTableModel.fireTableDataChanged();

        // SERP
        this.mSerpPanel.mSERPDataChangeHandler = dataChangeHandler;
        // The SERP panel keeps the live record plus a SerpItemSnapshot built from it. The backup is
        // created after mSpiderURL is set, so it captures this record.
        this.mSerpPanel.mSpiderURL = urlRecord;
        this.mSerpPanel.mBackupSpiderURL = new SerpItemSnapshot(this.mSerpPanel,
                this.mSerpPanel.mSpiderURL);
        this.mSerpPanel.mSerpItem.setPage(this.mSerpPanel.mSpiderURL);
        // Only refresh the snippet fields when the panel is on screen
        if (this.mSerpPanel.isShowing()) {
            this.mSerpPanel.saveSettings();
            this.mSerpPanel.loadTitleAndDescription();
            this.mSerpPanel.refreshSerpPreview();
        }
        this.mSerpPanel.setSettingsVisible(true);
    }

    /**
     * Returns the model whose tab title equals tabName exactly. When no tab matches, including
     * when URL Info itself is hidden, it falls back to the URL Info model rather than null.
     */
    public final AbstractTableModel getTableModel(final String tabName) {
        AbstractTableModel result = this.mDetailsTableModel;
        Iterator itModels = this.mTables.iterator();
        while (itModels.hasNext()) {
            NamedTableModel named = (NamedTableModel) itModels.next();

            if (named.title.equals(tabName)) {
                result = named.model;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the titles of the registered tabs in tab order, as a new list on each call.
     */
    public final List getTableNames() {
        List result = new LinkedList();
        Iterator itModels = this.mTables.iterator();
        while (itModels.hasNext()) {
            NamedTableModel named = (NamedTableModel) itModels.next();
            result.add(named.title);
        }
        return result;
    }

    /**
     * Called when application mode changed.
     */
    @Override
    public final void onModeChanged(final boolean quickMode) {
    }

    /** Called on app reset. */
    @Override
    public final void onReset() {
    }

    /** Called when app ui config has changed. */
    @Override
    public final void onConfigChanged(final UIModeConfig uiConfig) {
        // The registry and the tabs are both cleared first so they stay in step, because every
        // addTable below adds to both.
        this.mTables.clear();
        this.mTabbedPane.removeAll();

        // Url info
        if (uiConfig.mShowURLInfo) {
            int[] columnWidths = UiScale.scaleArray(new int[] { 200, 800 });
            addTable("URL Info", this.mDetailsTableModel, this.mTabbedPane, columnWidths);

        }

        // Inlinks/outlinks
        if (uiConfig.mShowInAndOutLinks) {
            int[] columnWidths = UiScale
                    .scaleArray(new int[] { 50, 500, 500, 300, 300, 50 });
            // The Inlinks reference is replaced here so that later message updates reach the table
            // on screen.
            this.mInLinksTable = addTable("Inlinks", this.mInLinksTableModel,
                    this.mTabbedPane, columnWidths);
            addTable("Outlinks", this.mOutLinksTableModel, this.mTabbedPane, columnWidths);
        }

        // Image info
        if (uiConfig.mShowImageInfo) {
            int[] columnWidths = UiScale.scaleArray(new int[] { 500, 500, 300 });
            addTable("Image Info", this.mImagesTableModel, this.mTabbedPane, columnWidths);
        }

        // SERP
        this.mTabbedPane.add("SERP Snippet", this.mSerpPanel);
    }
}
