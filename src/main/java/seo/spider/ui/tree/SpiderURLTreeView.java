/*
 * Shows crawled URLs as a folder-style tree table and keeps a details panel, a count label and a
 * context menu in step with it. createScrollPane builds the view once and refreshView swaps in a
 * new list; both run initTable, updateTotals and enableActions in that order, so the table exists
 * before totals and the selection are read. initTable makes the new tree model the list's listener
 * and starts a TreeTableLoader when the list already holds URLs. Selection changes drive
 * showDetails, tree model events drive the count label through CountUpdater, and clearView
 * rebuilds the quick filter from the filter field's text.
 */
package seo.spider.ui.tree;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.OutlineModel;

import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.ui.ClearableTextField;
import seo.spider.ui.ContextMenuTarget;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.HtmlPane;
import seo.spider.ui.ResultsExporter;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.TaskLifecycle;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UiScale;
import seo.spider.ui.UrlContextMenu;
import seo.spider.ui.ResultsViewStrategy;
import seo.spider.ui.list.TableRowSelection;

public class SpiderURLTreeView implements
        ListSelectionListener,
        ContextMenuTarget,
        TaskLifecycle,
        ResultsViewStrategy {

    /**
     * Package-visible so HeaderClickListener can log sort timings through it.
     */
    static final Logger logger = Logger.getLogger(SpiderURLTreeView.class);

    /**
     * Replaced on every initTable call; package-visible so HeaderClickListener and the tasks reach
     * the current table.
     */
    SpiderURLTreeTable treeTable;
    private JScrollPane scrollPane;
    private final DetailsPanel detailsPanel;
    /**
     * initTable reads this field rather than its argument, so it must be assigned before initTable
     * runs.
     */
    private SpiderURLList urlList;
    private final ResultsExporter owner;
    private final SpiderControlPanel controlPanel;
    private ClearableTextField filterField;
    /**
     * countLabel, treeModel and numberFormat are read by CountUpdater when its queued run happens.
     */
    JLabel countLabel;
    SpiderURLTreeModel treeModel;
    NumberFormat numberFormat;

    public SpiderURLTreeView (
        ClearableTextField filterField,
        DetailsPanel detailsPanel,
        ResultsExporter owner,
        SpiderControlPanel controlPanel,
        JLabel countLabel
      ) {
        this.filterField = filterField;
        this.detailsPanel = detailsPanel;
        this.owner = owner;
        this.controlPanel = controlPanel;
        this.countLabel = countLabel;

        // Uses locale grouping, so a count of 12345 shows as 12,345 in an English locale.
        this.numberFormat = NumberFormat.getNumberInstance();

    }

    @Override
    public final JScrollPane createScrollPane (SpiderURLList pUrlList, UIModeConfig config) {
        urlList = pUrlList;
        initTable(pUrlList, config);
        updateTotals();
        enableActions();
        // Kept so refreshView can later swap only the viewport.
        scrollPane = new JScrollPane(treeTable);
        return scrollPane;
    }

    @Override
    public final void refreshView (SpiderURLList pUrlList, UIModeConfig config) {

        // Resets the outgoing list's listener before urlList is replaced; initTable then points
        // the new list at the new tree model.
        urlList.resetListener();

        urlList = pUrlList;
        initTable(pUrlList, config);
        updateTotals();
        enableActions();
        // createScrollPane must have run first, because scrollPane is only created there.
        scrollPane.setViewportView(treeTable);

        // The previous selection belonged to the discarded table, so its details are cleared.
        detailsPanel.clearAll();
    }

    @Override
    public final void clearView () {

        // may throw a PatternSyntaxException
        try {
            // Non-empty text is compiled as a regular expression and installed as quick filter 0;
            // empty text removes the filter, and totals are recounted only when the pattern
            // compiles.
            if (!filterField.mTextField.getText().isEmpty()) {
                treeTable.setQuickFilter(0, new RegexQuickFilter(treeTable, Pattern.compile(filterField.mTextField.getText())));
            } else {
                treeTable.unsetQuickFilter();
            }
            updateTotals();
            enableActions();

        } catch (PatternSyntaxException e) {

            // A pattern such as "[" fails to compile, leaves the current filter in place and shows
            // the parser message in a warning dialog anchored to the table's root pane.
            JRootPane rootPane = treeTable.getRootPane();
            JOptionPane.showMessageDialog(rootPane, new HtmlPane(e.getMessage(), rootPane),
                    "Invalid Regular Expression", JOptionPane.WARNING_MESSAGE);
            logger.trace("Invalid Regular Expression" + e, e);
        }
    }

    @Override
    public final void enableActions () {
        // With no selection getSelectedRow returns -1, and showDetails then clears the panel.
        showDetails(treeTable.getSelectedRow());
    }

    @Override
    public final void updateTotals () {
        // update the count label on the event dispatch thread
        SwingUtilities.invokeLater(new CountUpdater(this));


    }

    @Override
    public final int getVisibleRowCount () {
        // Counts every URL in the list, whatever the quick filter or collapsed nodes hide.
        return urlList.size();

    }

    @Override
    public final int getSelectedCount () {

        // The same figure CountUpdater writes into the count label.
        return treeModel.getVisibleRowCount();

    }

    @Override
    public final void onModeChanged (boolean isRunning) {
        // Only the switch to running resets the list's listener; stopping leaves it as it is.
        if (isRunning) {
            urlList.resetListener();
        }
    }

    @Override
    public final void onReset () {

    }

    @Override
    public final void onConfigChanged (UIModeConfig config) {

    }

    // If the LSM changes, update the details panel.
    @Override
    public void valueChanged (ListSelectionEvent evt) {
        // Skips the intermediate events of a drag selection, so the details panel is filled once
        // per final selection.
        if (!evt.getValueIsAdjusting()) {
            showDetails(treeTable.getSelectedRow());
        }
    }

    @Override
    public final void onStart () {
        notifyTableChanged();
    }

    @Override
    public final void onStop () {
        notifyTableChanged();
    }

    @Override
    public final void showAt (Point point) {
        // With zero or one row selected, the row under the point becomes the selection; a
        // multi-row selection is kept so the menu acts on all of it, and rowAtPoint's -1 outside
        // any row changes nothing.
        boolean noSingleSelection = treeTable.getSelectedRowCount() <= 1;
        if (noSingleSelection) {
            int row = treeTable.rowAtPoint(point);
            if ((row != -1) && (row < treeTable.getRowCount())) {
                treeTable.setRowSelectionInterval(row, row);
            }
        }
    }

    @Override
    public final void refresh () {
        treeTable.clearSelection();
    }

    @Override
    public final List getItems () {
        // The set drops duplicate URLs, so the returned order follows the HashSet, not the table.
        Set set = new HashSet();
        for (int i : treeTable.getSelectedRows()) {
            if (getUrlAt(i) != null) {
                set.add(getUrlAt(i));
            }
        }
        ArrayList list = new ArrayList();
        list.addAll(set);
        return list;
    }

    // tells the table that the data has changed
    private void notifyTableChanged () {
        // The selected row is passed as a model row; with nothing selected there is nothing to refresh.
        int selected = TableRowSelection.selectedModelRow(treeTable);
        if (selected == -1) {
            return;
        }
        TableModelEvent modelEvent = new TableModelEvent(treeTable.getOutlineModel(), selected);
        treeTable.tableChanged(modelEvent);
    }

    // Create the table and related parts
    private void initTable (SpiderURLList listModel, UIModeConfig config) {
        // A fresh table and tree model are built on every call; listeners added to the old table
        // stay with it.
        treeTable = new SpiderURLTreeTable();

        treeModel = new SpiderURLTreeModel(treeTable);
        // The tree model supplies the path hierarchy and UrlRowModel the other columns; false is
        // the large-model flag and "Path" labels the tree column.
        final OutlineModel outlineModel = DefaultOutlineModel.createOutlineModel(
                treeModel, new UrlRowModel(listModel), false, "Path");
        treeTable.setModel(outlineModel);
        addTreeStateListener(treeTable);

        // Hiding the root makes its children the first rows.
        treeTable.setRootVisible(false);
        treeTable.getSelectionModel().addListSelectionListener(this);
        treeTable.setGridColor(new Color(220, 220, 220));
        treeTable.setColumnHidingAllowed(false);
        // Must follow setModel, because configureColumns addresses the model's columns by index.
        configureColumns(treeTable, listModel.getColumns());
        // Every tree model event queues a count update.
        treeModel.addTreeModelListener(new TreeChangeListener(this));

        UrlContextMenu popup = new UrlContextMenu(detailsPanel, owner, controlPanel, config, this);
        TreePopupMenu popupExtension = new TreePopupMenu(treeTable, treeModel);
        // Hands the tree-only menu builder to the shared URL context menu.
        popup.popupExtension = popupExtension;
        treeTable.addMouseListener(popup);
        treeTable.getSelectionModel().addListSelectionListener(popup);
        // log how long a sort on a column header click took
        treeTable.getTableHeader().addMouseListener(new HeaderClickListener(this));
        // From here on the list reports its changes to the new tree model.
        listModel.setListener(treeModel);
        if (!urlList.isEmpty()) {
            // The control panel's root pane parent is cast to Frame for the loader, so the cast
            // fails if that parent is not a Frame.
            TreeTableLoader treeTableLoader = new TreeTableLoader(urlList, treeTable, treeModel, this, (Frame) (controlPanel.getRootPane().getParent()));
            treeTableLoader.start();
        }

    }

    // Set column widths.
    private static void configureColumns (SpiderURLTreeTable urlList, List urlListColumns) {

        // Without auto resize the preferred widths set below are kept and the table scrolls
        // sideways.
        urlList.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        // Columns are not rebuilt from the model, so the widths and renderers set here survive
        // model structure events.
        urlList.setAutoCreateColumnsFromModel(false);

        // the path column is not in the column list, so its width is set here
        urlList.getColumnModel().getColumn(0).setPreferredWidth(300);
        // List entry i maps to view column i + 1 because column 0 holds the tree path; the first
        // ColumnData sizes column 1, with its width scaled by UiScale.
        for (int i = 0; i < urlListColumns.size(); i++) {
            ColumnData cd = (ColumnData) urlListColumns.get(i);
            urlList.getColumnModel().getColumn(i + 1).setPreferredWidth(UiScale.scaleInt(cd.width));
            TableCellRenderer table = ((ColumnData) urlListColumns.get(i)).getCellRenderer();
            // A null renderer leaves the table's default renderer for that column.
            if (table != null) {
                urlList.getColumnModel().getColumn(i + 1).setCellRenderer(table);
            }
        }
    }

    // Update the details panel based on which row is selected. Note that
    // selectedRow is specified in terms of the table itself, not the underlying
    // data.
    private void showDetails (int selectedRow) {
        final SpiderURL spiderUrl = getUrlAt(selectedRow);
        if (spiderUrl != null) {
            detailsPanel.showUrl(spiderUrl, this);
        } else {
            detailsPanel.clearAll();
        }
    }

    /**
     * Column 0 holds the row's tree node, and ColumnDataUtils.getNodeData gives its node info; a
     * row of -1 or a null node yields null, which callers treat as no URL.
     */
    private SpiderURL getUrlAt (int selectedRow) {
        final SpiderURL spiderUrl;
        if (selectedRow == -1) {
            spiderUrl = null;
        } else {
            final TreeNode selectedNode = (TreeNode) treeTable.getValueAt(selectedRow, 0);
            spiderUrl = (selectedNode == null) ? null : ColumnDataUtils.getNodeData(selectedNode).url;
        }
        return spiderUrl;
    }

    /**
     * Expansion events from the outline's path support go to an ExpandStateListener bound to this
     * table.
     */
    private void addTreeStateListener (final SpiderURLTreeTable treeTable) {
        treeTable.getOutlineModel().getTreePathSupport().addTreeExpansionListener(
                new ExpandStateListener(treeTable));

    }
}
