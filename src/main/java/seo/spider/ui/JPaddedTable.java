/*
 * JTable that applies light grey grid lines, a scaled row height and a padding cell renderer for
 * Object columns, whichever constructor is used.
 */
package seo.spider.ui;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JPaddedTable extends JTable {
    private static final long serialVersionUID = 1L;

    /**
     * Computed once when the class initializes and shared by all instances.
     */
    private static final int rowHeight = UiScale.scaleInt(18);

    public JPaddedTable() {
        super();

        configure();
    }

    public JPaddedTable(TableModel model) {
        super(model);

        configure();
    }

    public JPaddedTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);

        configure();
    }

    private void configure() {
        this.setGridColor(new Color(220, 220, 220));

        this.setRowHeight(rowHeight);

        // Only the Object renderer is replaced; columns whose class has its own default renderer
        // keep it.
        this.setDefaultRenderer(Object.class, new BoardTableCellRenderer(this));
    }
}
