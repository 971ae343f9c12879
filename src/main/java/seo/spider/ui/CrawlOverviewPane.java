/*
 * Builds the crawl overview panel: a tabbed pane with the Summary/SEO element tree wrapped by the
 * graphs view, a site structure split of the inlinks and depth tables, and a response times table.
 * graphs is a chart view when graphs are enabled and JavaFX is available, otherwise a
 * NoOpLayoutHandler, and the pane calls both the same way. The constructor only builds the parts.
 * The tree and the tabs are filled, and fully rebuilt, each time onConfigChanged runs. A
 * one-second repeating Swing timer drives OverviewRefreshListener with this pane.
 */
package seo.spider.ui;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import seo.spider.columndata.TwoDecimalPlacesCellRenderer;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.OverviewTab;

/**
 * Crawl overview pane showing the summary and SEO element tree alongside the site structure and
 * response time tabs
 */
public class CrawlOverviewPane extends JPanel implements UIModeListener {

    private static final long serialVersionUID = 1L;
    /**
     * Receives the tree's scroll pane and the table panels, and is cleared at the start of every
     * config change.
     */
    OverviewPaneView graphs;
    /**
     * Null until the first onConfigChanged, which replaces it each time.
     */
    JTree tree;
    ResultsManager spiderResults;
    private JScrollPane treeView;
    JTable depthTable;
    JTable topLinksTable;
    JTable responseTimesTable;
    JLabel avgResponseTimeLabel;
    JTabbedPane tabbedPane;
    Component overview;
    Component siteStructure;
    Component responseTimes;
    JSplitPane mSiteStructureSplitPane;
    /**
     * Gets each newly built tree in onConfigChanged and is also the graphs view's listener.
     */
    TreeNavigator mTreeSelectionMgr;

    CrawlOverviewPane(UIConfigStore configStore, ResultsManager results, Tabs tabs) {
        super(new GridLayout(1, 1));

        // Charts need both the config flag and JavaFX. If either is missing, NoOpLayoutHandler is
        // used.
        graphs = configStore.isGraphsEnabled(true) && JavaFxLoader.isJavaFxAvailable()
                ? new OverviewPane(results)
                : new NoOpLayoutHandler();
        spiderResults = results;
        mTreeSelectionMgr = new TreeNavigator(tabs, graphs, "SEO Elements");
        graphs.setListener(mTreeSelectionMgr);
        setMinimumSize(UiScale.scaledDimension(200, 0));
        setPreferredSize(UiScale.scaledDimension(200, 100));

        tabbedPane = new JTabbedPane();
        tabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        tabbedPane.setTabPlacement(JTabbedPane.TOP);

        treeView = new JScrollPane();

        // The scroll pane is still empty here. onConfigChanged later puts the tree into its
        // viewport.
        overview = graphs.createView(treeView);

        JPanel rightSplitPane = new JPanel();
        rightSplitPane.setLayout(new BoxLayout(rightSplitPane, BoxLayout.Y_AXIS));

        TableComponentPair depthPair = createTablePanel(new DepthTableModel(spiderResults.getStats()),
                DepthTableModel.columnWidths);
        depthTable = depthPair.table;
        rightSplitPane.add(depthPair.component);
        // The right panel goes to graphs after the depth table is added, so anything graphs adds
        // comes below that table in the vertical box.
        graphs.addMinSizeChartPanel(rightSplitPane);

        TableComponentPair linksPair = createTablePanel(new InlinksTableModel(spiderResults.getStats()),
                InlinksTableModel.COLUMN_WIDTHS);
        topLinksTable = linksPair.table;

        mSiteStructureSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, linksPair.component, rightSplitPane);
        mSiteStructureSplitPane.setOneTouchExpandable(true);
        mSiteStructureSplitPane.setContinuousLayout(true);
        // The top inlinks table gets a quarter of any extra height and the bottom panel three
        // quarters.
        mSiteStructureSplitPane.setResizeWeight(0.25);
        siteStructure = mSiteStructureSplitPane;
        responseTimes = createResponseTimesPane();

        add(tabbedPane);
        // The timer fires every 1000 ms on the event dispatch thread. Its reference is not kept.
        Timer refreshTimer = new Timer(1000, new OverviewRefreshListener(this));
        refreshTimer.setRepeats(true);
        refreshTimer.start();
    }

    private TableComponentPair createTablePanel(TableModel model, int[] columnWidths) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JTable destTable = new JPaddedTable(model);

        destTable.setDefaultRenderer(Double.class, TwoDecimalPlacesCellRenderer.getInstance());
        destTable.setFillsViewportHeight(true);
        // Widths are applied by column index, so the array must not be longer than the model's
        // column count, or getColumn throws.
        for (int i = 0; i < columnWidths.length; i++) {
            TableColumn column = destTable.getColumnModel().getColumn(i);
            column.setPreferredWidth(columnWidths[i]);
        }

        panel.add(new JScrollPane(destTable));
        return new TableComponentPair(this, destTable, panel);
    }

    /* Builds the response times table panel and registers it with the graphs view */
    private JComponent createResponseTimesPane() {
        // Each call makes a new model, table and label, replaces responseTimesTable and
        // avgResponseTimeLabel, and registers another panel with graphs.
        TableComponentPair responseTimesPair = createTablePanel(new ResponseTimeTableModel(
                spiderResults.getStats()), ResponseTimeTableModel.COLUMN_WIDTHS);
        responseTimesTable = responseTimesPair.table;
        avgResponseTimeLabel = new JLabel("Average Response Time: ");
        responseTimesPair.component.add(avgResponseTimeLabel);

        graphs.addChartPanel(responseTimesPair.component);

        return responseTimesPair.component;
    }

    private void addSeoElementNodes(DefaultMutableTreeNode root, UIModeConfig uiModeConfig) {
        DefaultMutableTreeNode seoElementNode =
            new DefaultMutableTreeNode("SEO Elements");
        root.add(seoElementNode);
        // An element rejected by isElementAllowed is left out together with all its filters. Each
        // allowed element gets one child node per filter name, wrapped in a UrlGroupNode.
        for (OverviewTab seoElement : (List<OverviewTab>) spiderResults.getActiveElements()) {
            if (uiModeConfig.isElementAllowed(seoElement.getTitle())) {
                DefaultMutableTreeNode seoElementTitleNode = new DefaultMutableTreeNode(seoElement);
                seoElementNode.add(seoElementTitleNode);
                for (String errorTitle : seoElement.filterNames) {
                    UrlGroupNode errorNode = new UrlGroupNode(this, seoElement, errorTitle);
                    seoElementTitleNode.add(new DefaultMutableTreeNode(errorNode));
                }
            }
        }
    }

    private static void expandAllRows(JTree tree) {
        // getRowCount grows as rows expand, so the loop also reaches rows revealed by earlier
        // expansions and opens the whole tree.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * Mode changes and resets do nothing here. The pane is rebuilt only in onConfigChanged.
     */
    @Override
    public final void onModeChanged(boolean isSimpleMode) {

    }

    @Override
    public final void onReset() {


    }

    @Override
    public final void onConfigChanged(UIModeConfig uiModeConfig) {
        // graphs is cleared first, which drops its pie and bar charts; the tree view and depth chart
        // it was given in the constructor stay, and only the response times panel is handed to it
        // again below.
        graphs.clear();

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");

        // The Summary branch is added only when the config enables the crawl overview. Each leaf
        // holds a label object built on this pane.
        if (uiModeConfig.mShowCrawlOverview) {
            DefaultMutableTreeNode overviewNode = new DefaultMutableTreeNode("Summary");
            root.add(overviewNode);
            overviewNode.add(new DefaultMutableTreeNode(new TotalUriLabelText(this)));
            overviewNode.add(new DefaultMutableTreeNode(new BlockedByRobotsLabelText(this)));
            overviewNode.add(new DefaultMutableTreeNode(new TotalUriCrawled(this)));
            overviewNode.add(new DefaultMutableTreeNode(new TotalInternalUri(this)));
            overviewNode.add(new DefaultMutableTreeNode(new TotalExternalUri(this)));
        }

        // add SEO Elements
        addSeoElementNodes(root, uiModeConfig);

        // The old tree is emptied first: removing it from the view lays it out again, and its
        // Summary labels would read counts of tabs the new mode has made inactive.
        if (tree != null) tree.setModel(null);
        tree = new JTree(root);
        tree.setLargeModel(true);
        // The root is hidden, so Summary and SEO Elements appear as the top-level nodes.
        tree.setRootVisible(false);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new SEOElementTreeCellRenderer());
        // apply the scaled row height
        UiScale.applyRowHeight(tree);
        expandAllRows(tree);

        mTreeSelectionMgr.tree = tree;
        mTreeSelectionMgr.tree.addTreeSelectionListener(new TreeSelectionHandler(mTreeSelectionMgr));
        // select the second row below the first node matching the navigator's title
        TreePath nextMatch = mTreeSelectionMgr.tree.getNextMatch(mTreeSelectionMgr.rootName, 0,
                Position.Bias.Forward);
        // The tree is fully expanded, so the row after the match is the first element and the next
        // row is its first filter. If "SEO Elements" is row 6, row 8 is selected.
        int rowForPath = mTreeSelectionMgr.tree.getRowForPath(nextMatch);
        mTreeSelectionMgr.tree.setSelectionRow(rowForPath + 2);

        treeView.setViewportView(tree);

        // The selected tab is remembered before removeAll so the same position can be reselected.
        // If fewer tabs are shown now, setSelectedIndex throws and the catch keeps the default.
        int selectedTab = tabbedPane.getSelectedIndex();

        tabbedPane.removeAll();
        // The Overview tab is always present, and it holds the tree view as wrapped by graphs.
        tabbedPane.add("Overview", overview);
        if (uiModeConfig.mShowSiteStructure) {
            tabbedPane.add("Site Structure", siteStructure);
        }
        if (uiModeConfig.mShowResponseTimes) {
            // The panel is rebuilt because graphs was cleared above, and the new panel is
            // registered with it again.
            responseTimes = createResponseTimesPane();
            tabbedPane.add("Response Times", responseTimes);
        }
        if (selectedTab != -1) {
            try {
                tabbedPane.setSelectedIndex(selectedTab);
            } catch (Exception e) {
                //if the index is out of range, just leave it
            }
        }
    }
}
