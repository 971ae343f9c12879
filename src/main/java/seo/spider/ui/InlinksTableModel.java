/*
 * Read-only table model over SearchResultsStats.topPages, one row per UrlCount showing position,
 * URL, count and share of mResults.count. Each cell read locks the topPages list and returns an
 * empty string for a row at or beyond its current size, so a row count taken before the list
 * shrinks does not lead to an out-of-range read. Listener registration does nothing, so attached
 * tables get no change events from this model.
 */
package seo.spider.ui;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import seo.spider.results.SearchResultsStats;
import seo.spider.results.UrlCount;

/** 
 * A table model for displaying inlink data. */
public final class InlinksTableModel implements TableModel
{
	/**
	 * Widths for the four columns, in the same order as COLUMN_NAMES and COLUMN_CLASSES.
	 */
	public static final int[] COLUMN_WIDTHS = { 25, 200, 75, 60 };
	private static String[] COLUMN_NAMES = new String[] { "Pos", "Inlinks (Top 20 URI)", "Number of URI", "% of Total" };
	private static Class[] COLUMN_CLASSES = new Class[] { Integer.class, String.class, Integer.class, Double.class };

	private final SearchResultsStats mResults;

	/**
	 * Constructor.
	 *
	 * @param results the results
	 */
	InlinksTableModel(final SearchResultsStats results)
	{
		mResults = results;
	}

	@Override
	public final int getRowCount()
	{
		return mResults.topPages.size();
	}

	@Override
	public final int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	@Override
	public final String getColumnName(final int columnIndex)
	{
		return COLUMN_NAMES[columnIndex];
	}

	@Override
	public final Class getColumnClass(final int columnIndex)
	{
		return COLUMN_CLASSES[columnIndex];
	}

	@Override
	public final boolean isCellEditable(final int rowIndex, final int columnIndex)
	{
		return false;
	}

	@Override
	public final Object getValueAt(final int rowIndex, final int columnIndex)
	{
		Object ret = "";
		synchronized (mResults.topPages)
		{
			if (rowIndex < mResults.topPages.size())
			{
				int colIndex = columnIndex;
				int row = rowIndex;
				String url = ((UrlCount) mResults.topPages.get(row)).url;

				if (colIndex == 0)
				{
					// Positions are 1-based: row 0 shows 1.
					ret = row + 1;
				}
				else if (colIndex == 1)
				{
					ret = url;
				}
				else if (colIndex == 2)
				{
					// A row with an empty URL keeps the empty string in its count cell.
					if (!url.isEmpty())
					{
						ret = ((UrlCount) mResults.topPages.get(row)).count;
					}
				}
				else
				{
					// With a zero total the cell is 0.0, so percentage is never called with a zero
					// total; otherwise the row count and mResults.count are passed to
					// SearchResultsStats.percentage.
					ret = mResults.count != 0 ? SearchResultsStats.percentage(
							((UrlCount) mResults.topPages.get(row)).count, mResults.count) : 0.0;
				}
			}
		}
		return ret;
	}

	@Override
	public final void setValueAt(final Object aValue, final int rowIndex, final int columnIndex)
	{
		// not implemented
	}

	@Override
	public final void addTableModelListener(final TableModelListener l)
	{
		// not implemented
	}

	@Override
	public final void removeTableModelListener(final TableModelListener l)
	{
		// not implemented
	}
}
