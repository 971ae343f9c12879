/*
 * Writes a report as a background task: its title, header and rows go to the writer chosen by
 * the file's suffix, with progress for each row, then completion or the error to the listener.
 */
package seo.spider.reports;

import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.report.ReportWriter;
import seo.spider.report.ReportWriterFactory;
import seo.spider.spider.StateStoreUpdateData;

public final class ReportTask implements Runnable {

	private static final Logger logger = Logger.getLogger(ReportTask.class.getName());

	private final ImagesMissingAltTextReport report;

	public ReportTask(final ImagesMissingAltTextReport report) {
		this.report = report;
	}

	@Override
	public void run() {
		ReportWriter writer = null;
		try {
			String title = "Writing " + report.getTitle() + " to " + report.file.getName();
			report.listener.onStatus(new StateStoreUpdateData(title));

			writer = ReportWriterFactory.create(report.file.getAbsolutePath(), report.getTitle());
			writer.writeTitle(report.getTitle());
			writer.writeHeader(report.getHeader());

			List rows = report.getRows();
			for (int i = 0; i < rows.size(); i++) {
				report.listener.onStatus(new StateStoreUpdateData(title, i + 1, rows.size()));
				writer.writeRow((List) rows.get(i));
			}

			report.listener.onStatus(new StateStoreUpdateData("Flushing output"));
			writer.close();

			report.listener.onComplete();
			logger.info("Completed writing " + report.getTitle());
		} catch (Exception e) {
			logger.warn("Failed to write " + report.getTitle() + " " + e.toString(), e);
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception closeError) {
					logger.debug("Failed to close " + report.file.getName(), closeError);
				}
			}
			report.listener.onError(new ReportError(e.toString()));
		}
	}
}
