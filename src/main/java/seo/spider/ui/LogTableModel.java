/*
 * Read-only, single-column table model over the log lines of a ProgressWindow. Lines are added
 * straight to mLogLines by the window, which then fires the row-insert event itself.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class LogTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	final List<String> mLogLines = new ArrayList<String>();

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		return this.mLogLines.size();
	}

	public Object getValueAt(final int rowIndex, final int columnIndex) {
		return this.mLogLines.get(rowIndex);
	}
}
