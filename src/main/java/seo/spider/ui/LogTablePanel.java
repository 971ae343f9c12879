/*
 * Sets up a header-less table backed by a LogTableModel inside a scroll pane; scrollPane is the
 * component to add to a layout.
 */
package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class LogTablePanel 
{
	static final Logger logger = Logger.getLogger(LogTablePanel.class);
	
	final JTable table;
	final LogTableModel tableModel;
	final JComponent scrollPane;
	
	public LogTablePanel()
	{
		this.tableModel = new LogTableModel();
		this.table = new JTable(tableModel);
		// Grid lines drawn in the background colour cannot be seen, so rows read as plain lines of
		// text.
		this.table.setGridColor(this.table.getBackground());
		this.table.setTableHeader(null);
		// The table background fills the whole viewport even when there are only a few rows.
		this.table.setFillsViewportHeight(true);
		this.scrollPane = new JScrollPane(this.table);
	}
}
