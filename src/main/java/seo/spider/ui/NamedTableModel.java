/*
 * Pairs a display title with a table model, both fixed at construction and read directly by
 * classes in this package.
 */
package seo.spider.ui;

import javax.swing.table.AbstractTableModel;

public final class NamedTableModel
{
	final String title;
	final AbstractTableModel model;
	
	public NamedTableModel(String title, AbstractTableModel model)
	{
		this.title = title;
		this.model = model;
	}
}
