/*
 * Base of the editable list models shown by ConfigListPanel: a table model whose rows can be added
 * and removed by the panel's Add and Delete buttons, and whose cells are edited in place.
 */
package seo.spider.configwindows;

import javax.swing.table.AbstractTableModel;

public abstract class ConfigListTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	public abstract void addRow();

	public abstract void removeRow(int rowIndex);

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}
}
