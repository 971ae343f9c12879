/*
 * The inputs of a table export: the name of the table (the report's title), its model, the file
 * to write and the listener that receives progress, completion and failure.
 */
package seo.spider.reports;

import java.io.File;

import javax.swing.table.AbstractTableModel;

public final class ReportRequest {

	final String name;

	final AbstractTableModel model;

	final File file;

	final ReportListener listener;

	public ReportRequest(final String name, final AbstractTableModel model,
			final File file, final ReportListener listener) {

		this.name = name;
		this.model = model;
		this.file = file;
		this.listener = listener;
	}
}
