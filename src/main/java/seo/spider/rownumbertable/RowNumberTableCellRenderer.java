/*
 * Renders the cells of the row number table like column header cells: the table header's font
 * and colours with the header cell border, and the number centred.
 */
package seo.spider.rownumbertable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class RowNumberTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public RowNumberTableCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		JTableHeader header = table.getTableHeader();
		if (header != null && !isSelected) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
		}
		if (header != null) {
			setFont(header.getFont());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
