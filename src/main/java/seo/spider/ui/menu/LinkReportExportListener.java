/*
 * Exports one link report type to a file the user chooses. Each action asks the owning
 * ResultsExporter for a target file named after the report. On approval it bundles the descriptor,
 * the exporter's results, the chosen file and a fresh report builder into a LinkReportRequestData.
 * It then queues a ReportWriterTask on the report manager's executor.
 */
package seo.spider.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import seo.spider.reports.LinkReportRequestData;
import seo.spider.reports.ReportDescriptor;
import seo.spider.reports.ReportListener;
import seo.spider.reports.ReportManager;
import seo.spider.reports.ReportWriterTask;
import seo.spider.ui.ResultsExporter;

public final class LinkReportExportListener implements ActionListener {
	private final ResultsExporter owner;
	private final ReportDescriptor report;

	/**
	 * Creates a listener for link report type exports.
	 * @param owner     The exporter responsible for the operation
	 * @param report    A report descriptor for this report type
	 */
	public LinkReportExportListener(ResultsExporter owner, ReportDescriptor report) {
		this.owner = owner;
		this.report = report;
	}

	/**
	 * Exports a link report to disk.
	 */
	public final void actionPerformed(ActionEvent ignore) {
		ResultsExporter exporter = owner;
		ReportDescriptor descriptor = report;
		
		exporter.logger.info("Exporting " + descriptor.getDisplayName());
		// The suggested name is the display name after sanitizeFileName. A response of 0 means the
		// user approved a file; any other value is treated as a cancel.
		int response = exporter.chooseExportFile(ResultsExporter.sanitizeFileName(descriptor.getDisplayName()));
		if (response == 0) {
			ReportListener reportBuilder;
			LinkReportRequestData requestData;
			ReportManager reportManager;
			exporter.logger.info("Saving " + descriptor.getDisplayName());
			reportBuilder = exporter.createReportContext();
			// The file is read back from the exporter's shared file chooser, so this must follow
			// chooseExportFile.
			requestData = new LinkReportRequestData(descriptor, exporter.crawlResults, exporter.fileChooser.getSelectedFile(), reportBuilder);
			reportManager = exporter.reportRunner;
			reportManager.executor.execute(new ReportWriterTask(requestData));
		} else {
			exporter.logger.info("Export of " + descriptor.getDisplayName() + " cancelled");
		}
	}
}
