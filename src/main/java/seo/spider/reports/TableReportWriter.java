/*
 * Writes a table model to the requested file as a background task: the table's name as the
 * title, the column names as the header, then each row's values as text (an empty cell for null),
 * with progress for each row, then completion or the error to the listener.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.report.ReportWriter;
import seo.spider.report.ReportWriterFactory;
import seo.spider.spider.StateStoreUpdateData;

public final class TableReportWriter implements Runnable {

	private static final Logger logger = Logger.getLogger(TableReportWriter.class.getName());

	private final ReportRequest request;

	public TableReportWriter(final ReportRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		ReportWriter writer = null;
		try {
			String title = "Writing " + request.name + " to " + request.file.getName();
			request.listener.onStatus(new StateStoreUpdateData(title));

			writer = ReportWriterFactory.create(request.file.getAbsolutePath(), request.name);
			writer.writeTitle(request.name);

			int columns = request.model.getColumnCount();
			List header = new LinkedList();
			for (int column = 0; column < columns; column++) {
				header.add(request.model.getColumnName(column));
			}
			writer.writeHeader(header);

			int rows = request.model.getRowCount();
			for (int row = 0; row < rows; row++) {
				request.listener.onStatus(new StateStoreUpdateData(title, row + 1, rows));
				List values = new LinkedList();
				for (int column = 0; column < columns; column++) {
					Object value = request.model.getValueAt(row, column);
					values.add(value == null ? "" : value.toString());
				}
				writer.writeRow(values);
			}

			request.listener.onStatus(new StateStoreUpdateData("Flushing output"));
			writer.close();
			writer = null;

			request.listener.onComplete();
			logger.info("Completed writing " + request.name);
		} catch (Exception e) {
			logger.warn("Failed to write " + request.name + " " + e.toString(), e);
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception closeError) {
					logger.warn("Failed to close " + request.name + " " + closeError.toString(), closeError);
				}
			}
			request.listener.onError(new ReportError(e.toString()));
		}
	}
}
