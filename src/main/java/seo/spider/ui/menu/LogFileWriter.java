/*
 * Saves every trace and crash log file into one zip archive the user picks. saveLogFiles asks for
 * the target, opens a ProgressDialog and queues a LogWriteTask on a private single-thread
 * executor. That task uses the static helpers here to find the numbered log files and copy them
 * into the zip. Progress, failure and dismiss tasks posted back to the event thread reach
 * progressDialog and parent through package-visible fields.
 */
package seo.spider.ui.menu;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

import seo.spider.ui.CheckedFileChooser;
import seo.spider.ui.ProgressDialog;
import seo.spider.util.NamedThreadFactory;
import seo.spider.util.StartupReport;

/**
 * Saves the log files in a different thread so that it doesn't lock the UI.
 */
public class LogFileWriter {
	static final Logger logger = Logger.getLogger(LogFileWriter.class.getName());
	final Component parent;
	private final ExecutorService executor;
	/**
	 * Set only after a file is approved and before the task is queued; the progress and dismiss
	 * tasks read it when they run.
	 */
	ProgressDialog progressDialog;
	
	public LogFileWriter(Component parent) {
		this.parent = parent;

		// One named thread, so queued writes run one at a time in order.
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("LogFileWriter"));
	}
	
	/**
	 * Asks for a zip file and writes the log files into it.
	 */
	public final void saveLogFiles() {
		StartupReport.logStartupInfo();

		CheckedFileChooser fc = new CheckedFileChooser();
		// Suggests a default archive name in the chooser's current directory.
		fc.setSelectedFile(new File("seospider_logs" + ".zip"));
		int returnVal = fc.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			
			// start background thread to do file save operation, so UI remains responsive
			progressDialog = new ProgressDialog((Frame) parent, "Writing Log Files");
			LogWriteTask task = new LogWriteTask(this, file);
			executor.execute(task);	
		}
	}
	
	/**
	 * Finds all of the log files present on the system, they will have the same name as
	 * the main log file but have an additional .number suffix.
	 * 
	 * @param mainlog The path to the main log
	 * @return        A list of all the log files, which includes the main log in the first position
	 */
	static List<File> findLogFiles(String mainlog) {
		List<File> logs = new ArrayList<>();
		
		File log = new File(mainlog);
		int logCount = 0;
		// Stops at the first missing index: with app.log, app.log.1 and app.log.3 present, only
		// the first two are returned. If the main log is missing, the list is empty.
		while (log.isFile()) {
			logs.add(log);
			logCount++;
			log = new File(mainlog + "." + logCount);
		}
		
		return logs;
	}	
	
	/**
	 * Adds a file to a zip file that is being produced.
	 * 
	 * @param zipOutputStream Output stream for the zip file
	 * @param filePath        The file to add to the zip file.
	 */
	static void addFileToZip(ZipOutputStream zipOutputStream, File filePath) throws IOException {
		// Copies in 1 KB chunks until read reports end of stream. The entry is named by file name
		// only, so directory paths are not kept in the zip.
		byte[] buf = new byte[1024];
		try (FileInputStream in = new FileInputStream(filePath)) {
			ZipEntry zipEntry = new ZipEntry(filePath.getName());
			zipOutputStream.putNextEntry(zipEntry);

			int len;
			while ((len = in.read(buf, 0, 1024)) > 0) {
				zipOutputStream.write(buf, 0, len);
			}

			// Ends the entry before try-with-resources closes the input file; the zip stream stays
			// open for the next entry.
			zipOutputStream.closeEntry();
		}
	}	
}
