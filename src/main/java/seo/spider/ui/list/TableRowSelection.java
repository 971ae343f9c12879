/*
 * Turns the current selection of a JTable into row numbers of its model, which differ from view
 * rows once the table is sorted or filtered, using -1 when there is no usable row.
 */
package seo.spider.ui.list;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

// Houses the logic for interpreting row selection events and translating to a model row
// Also a utility class that can be used statically
public class TableRowSelection
{
	private static final Logger logger = Logger.getLogger(TableRowSelection.class.getName());

	// Return -1 if this is an 'adjusting' event, otherwise the selected model row
	public final int selectedRowFromEvent(JTable table, ListSelectionEvent e)
	{
		int retRow = -1;

		// The JTable object is still adjusting the cell selection...
		// Until the user finally lifts the mouse button, and adjusting
		// is set to false, ignore the event.
		if (e.getValueIsAdjusting())
		{
			logger.debug("Ignoring: " + e.toString());
		}
		else
		{
			logger.debug(e.toString());
			retRow = TableRowSelection.selectedModelRow(table);
		}

		return retRow;
	}

	public static int selectedModelRow(JTable table)
	{
		int retRow = -1;

		if (table != null)
		{
			int selectedRow = table.getSelectedRow();
			// The bound check drops a selected view row that lies past the current row count, for
			// example row 5 when only 3 rows remain, giving -1.
			if (selectedRow != -1 && selectedRow < table.getRowCount()) 
			{
				retRow = table.convertRowIndexToModel(selectedRow);
				logger.debug("Selected row: " + selectedRow + " Data Model row: " + retRow);
			}
		}

		return retRow;
	}

	// Return a list of all selected rows (converted to data model row numbers)
	static List<Integer> selectedModelRows(JTable table)
	{
		// Unlike selectedModelRow, this method needs a non-null table. Rows past the row count are
		// skipped, and the row numbers are stored as Integer objects.
		int[] selectedRows = table.getSelectedRows();
		List result = new LinkedList();

		for (int i = 0; i < selectedRows.length; i++) 
		{
			if (selectedRows[i] < table.getRowCount())
			{
				result.add(table.convertRowIndexToModel(selectedRows[i]));
			}
		}

		return result; 
	}
}
