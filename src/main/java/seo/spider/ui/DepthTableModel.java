/*
 * Read-only table model over SearchResultsStats.pageCountsByDepth, where row i is crawl depth i
 * and shows its page count and that count as a percentage of stats.count. It reads the stats live
 * on every call and keeps no copy. It never stores listeners or fires events, so a view shows new
 * numbers only when it repaints.
 */
package seo.spider.ui;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import seo.spider.results.SearchResultsStats;

public final class DepthTableModel implements TableModel {
    /**
     * Suggested widths for tables using this model, in column order.
     */
    public static final int[] columnWidths = { 100, 30, 60 };

    private final SearchResultsStats stats;

    private static String[] columnNames = { "Depth (Clicks from Start URL)", "Number of URI",
            "% of Total" };

    private static Class[] columnClasses = { Integer.class, Integer.class, Double.class };

    DepthTableModel(final SearchResultsStats resultStats) {
        this.stats = resultStats;
    }

    /**
     * The row count is one more than the deepest index above 0 that holds pages, so trailing empty
     * depths are hidden. For counts {4, 9, 0, 2, 0} the scan stops at index 3 and returns 4 rows.
     * If pages exist only at index 0, or nowhere, the result is 0.
     */
    public final int getRowCount() {
        int maxDepth = 0;

        for (int depth = this.stats.pageCountsByDepth.length - 1; depth > 0; depth--)
            if (this.stats.pageCountsByDepth[depth] > 0) {
                maxDepth = depth + 1;
                break;
            }

        return maxDepth;
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final String getColumnName(final int column) {
        return columnNames[column];
    }

    public final Class getColumnClass(final int columnIndex) {
        return columnClasses[columnIndex];
    }

    public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    public final Object getValueAt(final int rowIndex, final int columnIndex) {
        Object objResult;

        // Column 0 is returned as text, and row 10 is labelled 10+. For the percentage column, a
        // crawled count of zero yields 0.0 instead of calling percentage.
        if (columnIndex == 0) {
            objResult = Integer.toString(rowIndex);
            if (rowIndex == 10)
                objResult = Integer.toString(rowIndex) + "+";
        }
        else if (columnIndex == 1)
            objResult = new Integer(this.stats.pageCountsByDepth[rowIndex]);
        else if (this.stats.getCrawledCount() == 0)
            objResult = new Double(0.0D);
        else
            objResult = new Double(SearchResultsStats.percentage(
                    this.stats.pageCountsByDepth[rowIndex], this.stats.count));

        return objResult;
    }

    /**
     * Edits and listener registration are ignored, and isCellEditable is always false.
     */
    public final void setValueAt(final Object value, final int rowIndex,
            final int columnIndex) {
    }

    public final void addTableModelListener(final TableModelListener l) {
    }

    public final void removeTableModelListener(final TableModelListener l) {
    }
}
