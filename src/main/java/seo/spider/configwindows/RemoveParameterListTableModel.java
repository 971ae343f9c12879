/*
 * Adapts a shared list of parameter name strings to a one-column table. Additions, edits and
 * removals change that list in place, so its owner sees them directly.
 */
package seo.spider.configwindows;

import java.util.List;

public class RemoveParameterListTableModel extends ConfigListTableModel {
	private static final long serialVersionUID = 1L;
	private List mRemoveParameters;

	public RemoveParameterListTableModel(List removeParameters) {
		mRemoveParameters = removeParameters;
	}

	@Override
	public final void addRow() {
		// New rows start as the placeholder "param" and are appended at the end.
		mRemoveParameters.add("param");
		fireTableRowsInserted(mRemoveParameters.size() - 1, mRemoveParameters.size() - 1);
	}

	@Override
	public final void removeRow(int rowIndex) {
		if (rowIndex < getRowCount()) {
			mRemoveParameters.remove(rowIndex);
			fireTableRowsDeleted(rowIndex, rowIndex);
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only column 0 exists; writes to any other column or to a row past the end are dropped.
		if (rowIndex < getRowCount() && columnIndex == 0) {
			// Strings are replaced in the list, since they cannot be changed in place.
			mRemoveParameters.set(rowIndex, aValue.toString());
		}
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public final String getColumnName(int colIndex) {
		return "Parameter";
	}

	@Override
	public int getRowCount() {
		return mRemoveParameters.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object v = null;

		// Out-of-range cells read as null rather than throwing.
		if (row < getRowCount() && col == 0) {
			v = mRemoveParameters.get(row);
		}

		return v;
	}
}
