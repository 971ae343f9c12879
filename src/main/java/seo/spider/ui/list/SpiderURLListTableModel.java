/*
 * Serves a Swing table from a SpiderURLList and keeps the view in step as results arrive through
 * ResultsListener callbacks. Cell values and column names and classes are read from the list on
 * every call. The row count is a cached copy updated only by the callbacks, each of which then
 * fires the matching table event. New columns are inserted into the attached TableColumnModel at
 * their model position.
 */
package seo.spider.ui.list;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnData;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.results.ResultsListener;
import seo.spider.ui.UiScale;

// The data model for the Table class for Spider URL list view
// Backed by the SpiderURLList, also listens for updates from the Spider
public class SpiderURLListTableModel extends AbstractTableModel implements ResultsListener 
{
	private static final Logger logger = Logger.getLogger(SpiderURLListTableModel.class.getName());
	private static final long serialVersionUID = 1L;

	SpiderURLList mSpiderURLList;
	/**
	 * Starts null and must be assigned before onUrlsAdded runs, which uses it without a null
	 * check.
	 */
	TableColumnModel mTableColumnModel;

	/**
	 * Set from the list at construction and afterwards only from the new size given to a callback,
	 * so getRowCount changes exactly when an event is fired.
	 */
	private int mSize; 
  
	public SpiderURLListTableModel(SpiderURLList sul)
	{
		mSpiderURLList = sul;
		mSize = mSpiderURLList.size();

		mTableColumnModel = null;
	}

	public final String getColumnName(int col) 
	{
		return ((ColumnData) mSpiderURLList.getColumns().get(col)).name;
	}

	public final Class getColumnClass(int col)
	{
		return ((ColumnData) mSpiderURLList.getColumns().get(col)).getValueClass();
	}

	public final int getColumnCount()
	{
		return mSpiderURLList.getColumns().size();
	}

	public int getRowCount() 
	{
		return mSize;
	}

	public Object getValueAt(int row, int col) 
	{
		return mSpiderURLList.getCell(row, col);
	}

	public final boolean isEnabled() 
	{
		return true;
	}

	public final void onUrlAdded(SpiderURL added, int pos, int newListSize)
	{
		mSize = newListSize;
		fireTableRowsInserted(pos, pos);	// faster than firing 'structure changed'
	}

	public final void onUrlRemoved(SpiderURL removed, int pos, int newListSize)
	{
		mSize = newListSize;
		fireTableRowsDeleted(pos, pos);		// faster than firing 'structure changed'
	}

	public final void onClear()
	{
		mSize = 0;
		// An empty table is reported with a full structure change rather than a deleted row range.
		fireTableStructureChanged();
	}

	// Columns have been added to the model
	public final void onUrlsAdded(List addedColumns)
	{
		Iterator iter = addedColumns.iterator();
		while (iter.hasNext())
		{
			// Create a new column and add to table
			ColumnData column = (ColumnData) iter.next();
			logger.debug("ListTable Adding column " + column.toString() + 
				" Moving from " + (mTableColumnModel.getColumnCount() - 1) + " to " + column.index);
			TableColumn newTableColumn = new TableColumn(column.index, UiScale.scaleInt(column.width)); 
			newTableColumn.setHeaderValue(column.name);

			// Update indexes for existing columns
			Enumeration tableColumnEnum = mTableColumnModel.getColumns();
			while (tableColumnEnum.hasMoreElements())
			{
				TableColumn tableColumn = (TableColumn) tableColumnEnum.nextElement();
				// Existing columns at or after the new model index shift up by one. For example,
				// with model indices 0, 1, 2 and a column arriving at 1, the old 1 and 2 become 2
				// and 3.
				if (tableColumn.getModelIndex() >= column.index)
				{
					tableColumn.setModelIndex(tableColumn.getModelIndex() + 1);
				}
			}
			mTableColumnModel.addColumn(newTableColumn);

			// addColumn always appends at the last view position, so the new column is moved from
			// there to view position column.index; in the example above, from 3 to 1.
			int fromIndex = mTableColumnModel.getColumnCount() - 1;
			mTableColumnModel.moveColumn(fromIndex, column.index);
		}
	}
}
