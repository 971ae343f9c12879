/*
 * Runs on the LogFileWriter executor thread. It gathers the trace logs and then the crash logs and
 * writes each into a new zip at the chosen file. Every UI change goes through
 * SwingUtilities.invokeLater, because Swing components must be used on the event thread.
 */
package seo.spider.ui.menu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import seo.spider.spider.StateStoreUpdateData;
import seo.spider.util.StartupReport;

final class LogWriteTask implements Runnable {
	private File file;
	private LogFileWriter writer;
	
	LogWriteTask(LogFileWriter con, File file) {
		this.writer = con;
		this.file = file;
	}
	
	public final void run() {

		List<File> logs = writer.findLogFiles(StartupReport.getTraceLogPath());
		// The count covers trace logs only; crash logs are added after this line.
		LogFileWriter.logger.info("Saving " + logs.size() + " log files.");

		// find crash logs
		logs.addAll(writer.findLogFiles(StartupReport.getCrashLogPath()));

		// write out zip file
		try (FileOutputStream fos = new FileOutputStream(file);
		     ZipOutputStream zos = new ZipOutputStream(fos)) {
			for (File log : logs) {
				LogFileWriter.logger.debug("Adding " + log.getName() + " to zip file.");

				// update UI
				final StateStoreUpdateData updateData = new StateStoreUpdateData("Writing out " + log.getName());
				// Posted before the file is added, so the message names the file being written.
				SwingUtilities.invokeLater(new ProgressUpdateTask(writer, updateData));

				// An IOException on any file ends the loop; files not yet written are skipped.
				writer.addFileToZip(zos, log);
			}
		} catch (IOException e) {
			LogFileWriter.logger.warn("Failed to save log file" + e, e);
			final String message = e.toString();
			SwingUtilities.invokeLater(new SaveFailedTask(writer, message));
		}
		// Queued on both paths, after any failure task, and invokeLater keeps that order, so the
		// progress dialog always closes after the error dialog is dismissed.
		SwingUtilities.invokeLater(new ProgressDismissTask(writer));
	}
}
