/*
 * Base for one table column: it holds the column's index, header name and width. Subclasses supply
 * the value read from a UrlRecord and the class of that value.
 */
package seo.spider.columndata;

import javax.swing.table.TableCellRenderer;

import seo.spider.data.UrlRecord;

public abstract class ColumnData {
	
	public int index;

	public String name;

	public int width;

	public ColumnData(final int index, final String name, final int width) {
		this.index = index;
		this.name = name;
		this.width = width;
	}

	public abstract Object getValue(final UrlRecord rec);

	/**
	 * Returns null here; subclasses may override this to give their own renderer.
	 */
	public TableCellRenderer getCellRenderer() {
		return null;
	}

	@Override
	public String toString() {
		return new StringBuilder("ColumnData [index=").append(this.index).append(", name=").append(this.name)
				.append(", width=").append(this.width).append("]").toString();
	}
	
	public abstract Class<?> getValueClass();
	
}
