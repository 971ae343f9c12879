/*
 * Read-only table model listing Image entries in three columns, From, To and Alt Text, taken from
 * each entry's source, destination and altText fields.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import seo.spider.data.Image;

public class ImagesTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Must hold only Image objects, since getValueAt casts every entry.
	 */
	List mImages = new ArrayList();

	private static String[] columnNames = { "From", "To", "Alt Text" };

	/**
	 * Keeps the given list itself rather than a copy, so it must be non-null, then fires a full
	 * refresh.
	 */
	public final void setImages(final List imageLinks) {
		this.mImages = imageLinks;

		fireTableDataChanged();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(final int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return this.mImages.size();
	}

	public Object getValueAt(final int rowIndex, final int columnIndex) {
		String result = "";

		// Any column index above 2 yields an empty string.
		switch (columnIndex) {
		case 0:
			result = ((Image) this.mImages.get(rowIndex)).source;
			break;
		case 1:
			result = ((Image) this.mImages.get(rowIndex)).destination;
			break;
		case 2:
			result = ((Image) this.mImages.get(rowIndex)).altText;
			break;
		}

		return result;
	}

	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return false;
	}
}
