/*
 * Table cell renderer that adds a scaled 4-pixel empty border on every side of each cell.
 */
package seo.spider.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class BoardTableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    final JPaddedTable paddedTable;

    BoardTableCellRenderer(JPaddedTable table) {
        super();

        paddedTable = table;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // super sets the text, colours and focus border first. The padding border below then
        // replaces that border, so focused cells show no focus outline.
        super.getTableCellRendererComponent(table,
                value,
                isSelected,
                hasFocus,
                row,
                column);

        this.setBorder(BorderFactory.createEmptyBorder(UiScale.scaleInt(4),
                UiScale.scaleInt(4),
                UiScale.scaleInt(4),
                UiScale.scaleInt(4)));

        // One label instance is reused to paint every cell, as with any DefaultTableCellRenderer.
        return this;
    }

}
