/*
 * Swing file chooser whose getSelectedFile adds the active filter's extension, and whose
 * approveSelection asks before a save dialog overwrites an existing file. Because approveSelection
 * calls getSelectedFile, the existence check uses the name with the extension already added.
 * getSelectedFilter returns the current filter only when it is a FileExtensionFilter, so any other
 * filter adds nothing.
 */
package seo.spider.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

import seo.spider.ui.filter.FileExtensionFilter;

/**
 * This subclass of JFileChooser appends the expected extension to the chosen
 * file name if it is missing (dependent on the selected filter), and if the
 * user has chosen a file that already exists a dialog asking whether to
 * overwrite it is shown
 */
public class CheckedFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger
			.getLogger(CheckedFileChooser.class.getName());

	// override to append extension to file name, if not done by the user
	@Override
	public File getSelectedFile() {
		File result = super.getSelectedFile();
		// A missing selection and directories are returned as they are. The name changes only when
		// a FileExtensionFilter is active.
		if (result != null && !result.isDirectory()) {
			FileExtensionFilter fileFilter = getSelectedFilter();
			if (fileFilter != null) {
				logger.debug("Selected file: " + result.toString());
				String extension = "." + fileFilter.extension;
				// Example: with extension "csv", "report" becomes "report.csv". endsWith is
				// case-sensitive, so "report.CSV" becomes "report.CSV.csv".
				if (!result.getName().endsWith(extension)) {
					result = new File(result.toString() + extension);
				}
				logger.debug("Selected file updated to: "
						+ result.toString());
			}
		}
		return result;
	}

	// override approveSelection to display a dialog if the file exists
	@Override
	public void approveSelection() {
		// Only save dialogs check whether the file exists; open dialogs, and saves to new files,
		// go straight to approval.
		if (getDialogType() == SAVE_DIALOG) {
			File file = getSelectedFile();
			if (file.exists()) {
				int result = JOptionPane.showConfirmDialog(this,
						"The file exists, overwrite?", "Existing file",
						JOptionPane.YES_NO_CANCEL_OPTION);
				switch (result) {
				// Closing the prompt or answering No returns with the chooser still open for
				// another choice. Cancel closes the chooser as cancelled.
				case JOptionPane.CLOSED_OPTION:
					return;
				case JOptionPane.YES_OPTION:
					super.approveSelection();
					return;
				case JOptionPane.NO_OPTION:
					return;
				case JOptionPane.CANCEL_OPTION:
					cancelSelection();
					return;
				}
			}
		}
		super.approveSelection();
	}

	/**
	 * Returns the selected FileFilter or null if it is not a FileExtensionFilter.
	 */
	public final FileExtensionFilter getSelectedFilter() {
		FileFilter fileFilter = getFileFilter();
		FileExtensionFilter result = null;
		if (fileFilter != null) {
			try {
				// If the filter is another type, the cast fails and the catch leaves result null.
				result = (FileExtensionFilter) fileFilter;
			} catch (ClassCastException cce) {
				// was not a FileExtensionFilter
			}
		}
		return result;
	}
}
