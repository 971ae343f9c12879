/*
 * Shows crawled URLs in a sortable, regex-filterable table with a row-number header, and keeps a
 * details panel, a count label and a context menu in step with it. createScrollPane must run
 * first: it builds the table, model and row sorter and applies the filter. refreshView later swaps
 * in a new table for another list inside the same scroll pane. One model listener and one header
 * mouse listener are shared by every table built here; refreshView detaches them from the old
 * table before createTable attaches them to the new one. Selection changes and filter changes both
 * end in showUrlDetails, which maps a model row to a SpiderURL.
 */
package seo.spider.ui.list;

import java.awt.Point;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columndata.MetaDescriptionColumnData;
import seo.spider.columndata.TitleColumn;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.rownumbertable.RowNumberHeaderSync;
import seo.spider.rownumbertable.RowNumberTableCellRenderer;
import seo.spider.rownumbertable.RowNumberTableModel;
import seo.spider.rownumbertable.RowSelectionSync;
import seo.spider.rownumbertable.SourceTableSelectionListener;
import seo.spider.rownumbertable.TablePair;
import seo.spider.ui.ClearableTextField;
import seo.spider.ui.ContextMenuTarget;
import seo.spider.ui.CopyActionListener;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.HtmlPane;
import seo.spider.ui.JPaddedTable;
import seo.spider.ui.ResultsExporter;
import seo.spider.ui.ResultsViewStrategy;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.TaskLifecycle;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UiScale;
import seo.spider.ui.UrlContextMenu;

public class SpiderUrlListView implements ListSelectionListener,
        ContextMenuTarget, TaskLifecycle, ResultsViewStrategy {

	static final Logger logger = Logger.getLogger(SpiderUrlListView.class);

	JTable table;
	private JScrollPane scrollPane;

	private TableRowSorter rowSorter;

	private final ClearableTextField searchField;
	JLabel countLabel;

	private final TableRowSelection selectionHelper;

	private final DetailsPanel detailsPanel;

	private final ResultsExporter sidebar;

	private SpiderURLListTableModel tableModel;

	private final SpiderControlPanel controlPanel;

	/**
	 * Both stay -1 until locateRefreshColumns finds a matching column, and are reset on every
	 * rebuild; onStart and onStop fire cell updates at these column indices.
	 */
	private int statusColumnIndex = -1;
	private int metaDescriptionColumnIndex = -1;

	NumberFormat numberFormat = NumberFormat.getNumberInstance();

	private TablePair rowNumberPanel;

    /**
     * Created once in the constructor so the same instance can be removed from the old header in
     * refreshView.
     */
    private final SortTimingListener headerMouseListener;
    private final TableModelListener modelListener;

	public SpiderUrlListView(ClearableTextField searchInput,
			DetailsPanel detailsPanel, ResultsExporter sidebar,
			SpiderControlPanel controlPanel, JLabel countLabel) {
		this.searchField = searchInput;
		this.detailsPanel = detailsPanel;
		this.sidebar = sidebar;
		this.controlPanel = controlPanel;
		this.countLabel = countLabel;
		this.selectionHelper = new TableRowSelection();

        this.headerMouseListener = new SortTimingListener(this);
        this.modelListener = new TableChangeListener(this);
	}

	@Override
	public final JScrollPane createScrollPane(SpiderURLList list,
			UIModeConfig uiConfig) {
		// The table is created before clearView because clearView needs the new rowSorter.
		table = createTable(list);
		clearView();
		scrollPane = new JScrollPane(table);
		setupRowHeader(scrollPane, uiConfig);

		return scrollPane;
	}

	@Override
	public final void refreshView(SpiderURLList list, UIModeConfig uiConfig) {
		// Remove unneeded listeners.
		table.getTableHeader().removeMouseListener(headerMouseListener);
		tableModel.removeTableModelListener(modelListener);
		tableModel.mSpiderURLList.resetListener();

		table = createTable(list);
		clearView();

		// The scroll pane is reused, so only its viewport and row header are replaced.
		scrollPane.setViewportView(table);
		setupRowHeader(scrollPane, uiConfig);

		detailsPanel.clearAll();
	}

	/**
	 * Apply the search field's text as a regular expression row filter.
	 */
	@Override
	public final void clearView() {
		try {
            // If the pattern fails to compile, the previous filter stays in place and the totals
            // and details are not refreshed.
            this.rowSorter.setRowFilter(RowFilter.regexFilter(this.searchField.mTextField.getText()));
            updateTotals();
            enableActions();

		} catch (PatternSyntaxException ex) {
			JRootPane rootPane = rowNumberPanel.second.getRootPane();
			JOptionPane.showMessageDialog(rootPane,
					new HtmlPane(ex.getMessage(), rootPane),
			        "Invalid Regular Expression",
					JOptionPane.WARNING_MESSAGE);

			logger.trace(new StringBuilder(
					"Invalid Regular Expression").append(ex).toString(), ex);
				}
	}

	@Override
	public final void enableActions() {
		// A value of -1 means nothing is selected, and showUrlDetails then clears the details
		// panel.
		int row = TableRowSelection
				.selectedModelRow(table);
		showUrlDetails(row);
	}

	@Override
	public final void updateTotals() {
		// Deferred to the event thread, so the label reads the table's view row count after the
		// current change has been fully processed.
		SwingUtilities.invokeLater(new RowCountUpdater(this));
	}

	@Override
	public final int getVisibleRowCount() {
		// Counts model rows, so rows hidden by the filter are included.
		return tableModel.getRowCount();
	}

	@Override
	public final int getSelectedCount() {
		// Counts the table's view rows, which is the total left after filtering.
		return table.getRowCount();
	}

	@Override
	public final void onModeChanged(boolean modeEnabled) {
		if (modeEnabled) {
			tableModel.mSpiderURLList.resetListener();
		}
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void onConfigChanged(UIModeConfig uiConfig) {
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events from a drag in progress are skipped, so the details panel updates once, after the
		// final selection.
		if (!e.getValueIsAdjusting()) {
			int row = selectionHelper
					.selectedRowFromEvent(table, e);
			showUrlDetails(row);
		}
	}

	@Override
	public final void onStart() {
		int row = TableRowSelection.selectedModelRow(table);
		if (row != -1) {
			tableModel.fireTableCellUpdated(row, statusColumnIndex);
		}
	}

	@Override
	public final void onStop() {
		int row = TableRowSelection.selectedModelRow(table);
		if (row != -1) {
			tableModel.fireTableCellUpdated(row, metaDescriptionColumnIndex);
		}
	}

	@Override
	public final void showAt(Point point) {
		// A right-click only moves the selection when at most one row is selected, so an existing
		// multi-row selection survives for the context menu.
		if (rowNumberPanel.second.getSelectedRowCount() <= 1) {
		int rowForPoint = rowNumberPanel.second
					.rowAtPoint(point);
		// rowAtPoint returns -1 below the last row; the bound check also guards against a view
		// shorter than the row index.
		if (rowForPoint != -1	&& rowForPoint < rowNumberPanel.second
						.getRowCount()) {
			rowNumberPanel.first.setRowSelectionInterval(rowForPoint,
					rowForPoint);
				}
			}
		}

	@Override
	public final void refresh() {
		rowNumberPanel.first.getSelectionModel().clearSelection();
		rowNumberPanel.second.getSelectionModel().clearSelection();
	}

	@Override
	public final List getItems() {
		List list = new LinkedList();
		// selectedModelRows converts view rows to model rows, so the returned URLs are correct
		// even when the table is sorted or filtered.
		for (Integer modelRow : TableRowSelection.selectedModelRows(rowNumberPanel.second)) {
			list.add(tableModel.mSpiderURLList.getUrl(modelRow.intValue()));
		}
		return list;
	}

	private JTable createTable(SpiderURLList list) {
		SpiderURLListTableModel model;
		int row;
		tableModel = new SpiderURLListTableModel(list);
        // The list reports changes to this new model; refreshView undoes this with resetListener.
        tableModel.mSpiderURLList.setListener(tableModel);

		JTable table = new JPaddedTable(tableModel);

		tableModel.addTableModelListener(modelListener);

		table.getTableHeader().addMouseListener(headerMouseListener);
        // Sorting does not remap the selection, and with setSortsOnUpdates(false) rows are not
        // re-sorted on each model update, so rows stay in place while new data arrives until a
        // header click sorts again.
        table.setUpdateSelectionOnSort(false);

		rowSorter = new TableRowSorter(tableModel);
		rowSorter.setSortsOnUpdates(false);
		table.setRowSorter(rowSorter);

		table.setCellSelectionEnabled(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		table.getSelectionModel().addListSelectionListener(this);

		// Columns were already created from the model by the constructor; switching this off keeps
		// the widths and renderers set below from being lost when the model's structure changes.
		table.setAutoCreateColumnsFromModel(false);
		List< ColumnData > list1;
		model = tableModel;
		list1 = model.mSpiderURLList.getColumns();
		// The i-th ColumnData configures the i-th table column, so getUrls must list columns in
		// model order.
		for (row = 0; row < list1.size(); row++) {
			ColumnData col = list1.get(row);
			table.getColumnModel().getColumn(row).setPreferredWidth(UiScale.scaleInt(col.width));

			TableCellRenderer renderer = list1.get(row).getCellRenderer();
			if (renderer != null) {
				table.getColumnModel().getColumn(row).setCellRenderer(renderer);
            }
            }

		tableModel.mTableColumnModel = table.getColumnModel();
		locateRefreshColumns(tableModel);

		return table;
	}

	private void setupRowHeader(JScrollPane pane, UIModeConfig uiConfig) {
		// The row header is a second table whose rows follow the main table; 30 is scaled by
		// UiScale for its width.
		JTable rowTable = new JPaddedTable(new RowNumberTableModel(table));
		rowTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		rowTable.setAutoCreateColumnsFromModel(false);

		rowTable.getColumnModel().getColumn(0).setCellRenderer(new RowNumberTableCellRenderer());
		rowTable.setPreferredScrollableViewportSize(UiScale.scaledDimension(30, 0));

		// Selection is wired both ways, main table to row header and row header back to main
		// table, so clicking either one selects the same rows.
		table.getSelectionModel().addListSelectionListener(new SourceTableSelectionListener(table, rowTable));
		rowTable.getSelectionModel().addListSelectionListener(new RowSelectionSync(rowTable, table));

		pane.setRowHeaderView(rowTable);
		pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, ColumnDataUtils.createHeaderLabel());
		pane.setCorner(JScrollPane.LOWER_LEFT_CORNER, ColumnDataUtils.createHeaderLabel());

		// The CopyActionListener and RowNumberHeaderSync objects are not kept here; they take
		// effect through their constructors.
		new CopyActionListener(table, rowTable);
		new RowNumberHeaderSync(pane, rowTable);
		// first is the row-number table and second the main table; showAt, refresh and getItems
		// rely on this order.
		rowNumberPanel = new TablePair(rowTable, table);

		UrlContextMenu contextMenu = new UrlContextMenu(detailsPanel,
				sidebar, controlPanel,
				uiConfig, this);
		table.addMouseListener(contextMenu);
		table.getSelectionModel().addListSelectionListener(contextMenu);
	}

	/**
	 * Change the details panel to a specific row
	 * 
	 * @param modelRow
	 *            the model row
	 */
	private void showUrlDetails(int modelRow) {
		// A modelRow of -1 means no selection and clears the panel rather than showing a URL.
		if (modelRow != -1) {
			SpiderURL url = tableModel.mSpiderURLList.getUrl(modelRow);
			detailsPanel.showUrl(url, this);
        } else {
			detailsPanel.clearAll();
		}
		}

	/**
	 * Find the indices of the first title and meta description columns.
	 */
    private void locateRefreshColumns(SpiderURLListTableModel model) {
		if (model == null) {
			return;
        }
		List<ColumnData> list = model.mSpiderURLList.getColumns();
		statusColumnIndex = -1;
		metaDescriptionColumnIndex = -1;
		int row;

		row = 0;
		// The index counts every column, so for columns Address, Status, Title and MetaDescription
		// it gives 2 for title and 3 for meta description; only the first column of each type is
		// kept.
		for (ColumnData c : list) {
			if (this.statusColumnIndex == -1 && (c instanceof TitleColumn)) {
				this.statusColumnIndex = row;
			} else if (this.metaDescriptionColumnIndex == -1 && (c instanceof MetaDescriptionColumnData)) {
				this.metaDescriptionColumnIndex = row;
			}

			// The scan stops as soon as both indices are found.
			if (this.statusColumnIndex != -1 && this.metaDescriptionColumnIndex != -1) {
				return;
			}
			row++;
		}

	}
}
