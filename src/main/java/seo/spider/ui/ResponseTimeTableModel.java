/*
 * Read-only table of response-time buckets over SearchResultsStats. The row count comes from
 * getMaxDepth, and columns 1 and 2 read urlCountsByDepth and getPercentAtDepth for the same row.
 * Edits are ignored and listener registration does nothing, so no change events are ever sent.
 */
package seo.spider.ui;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import seo.spider.results.SearchResultsStats;

public final class ResponseTimeTableModel implements TableModel
{
	public static final int[] COLUMN_WIDTHS = {75, 5, 5};
	private static String[] COLUMN_NAMES = {"Response Time (In Seconds)", "Number of URI", "% of Total"};
	private static Class[] COLUMN_CLASSES = {Integer.class, Integer.class, Double.class};
	
	private final SearchResultsStats results;
	
	ResponseTimeTableModel(SearchResultsStats resultList)
	{
		results = resultList;
	}
	@Override
	public final int getRowCount() 
	{
		return results.getMaxDepth();
	}
	@Override
	public final int getColumnCount() 
	{
		return COLUMN_NAMES.length;
	}
	@Override
	public final String getColumnName(int columnIndex) 
	{
		return COLUMN_NAMES[columnIndex];
	}
	@Override
	public final Class getColumnClass(int columnIndex) 
	{
		return COLUMN_CLASSES[columnIndex];
	}
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		return false;
	}
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) 
	{
		Object result = "";
		if (columnIndex == 0) 
		{
			// Rows are labelled from 1, so row 0 shows 1, and row 10 becomes the string "11+"
			// because the Integer 11 is concatenated with "+".
			result = rowIndex + 1;
			if (rowIndex == 10 /* >10 sec */)
			{
				result = result + "+";
			}
		} // if
		else if (columnIndex == 1) 
		{
			// urlCountsByDepth must hold at least getMaxDepth entries, or a row past its end
			// throws.
			result = results.urlCountsByDepth[rowIndex];
		}
		else if (columnIndex == 2) 
		{
			result = results.getPercentAtDepth(rowIndex);
		}
		return result;
	}
	@Override
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex) 
	{
		// nothing
	}
	@Override
	public final void addTableModelListener(TableModelListener l) 
	{
		// not implemented
	}
	@Override
	public final void removeTableModelListener(TableModelListener l) 
	{
		// not implemented
	}
}
