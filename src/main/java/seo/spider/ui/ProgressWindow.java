/*
 * Panel showing an indeterminate progress bar above a scrolling log table while a task runs.
 * appendLog adds text to the log line by line. setFinished turns the bar into a full, labelled bar
 * and sets which of the OK and Cancel buttons are enabled.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressWindow extends JPanel {

	private static final long serialVersionUID = 1L;
	private LogTablePanel mLogTable;
	private JProgressBar mProgressBar;
	
	JButton mOKButton;
	JButton mCancelButton;
	
	public ProgressWindow() {
		super(new BorderLayout());
        setPreferredSize(UiScale.scaledDimension(600, 400));
        mLogTable = new LogTablePanel();
        
        mProgressBar  = new JProgressBar(0,100);
        mProgressBar.setIndeterminate(true);
        add(mProgressBar, BorderLayout.PAGE_START);
        add(mLogTable.scrollPane);
        mOKButton = new JButton("OK");
        mOKButton.setEnabled(false);
        mCancelButton = new JButton("Cancel");
	}
	
	public final void appendLog(String pLog) {
		// The text is split on line breaks into one table row per line. Rows are added straight to
		// the model's list, and a single insert event covers them all. Empty text adds no rows and
		// fires no event.
		try (BufferedReader reader = new BufferedReader(new StringReader(pLog))) {
			int firstRow = mLogTable.tableModel.getRowCount();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				mLogTable.tableModel.mLogLines.add(line);
			}
			int lastRow = mLogTable.tableModel.getRowCount();
			mLogTable.table.scrollRectToVisible(mLogTable.table.getCellRect(lastRow - 1, 0, true));
			// the last row passed to fireTableRowsInserted is inclusive
			if (lastRow > firstRow) {
				mLogTable.tableModel.fireTableRowsInserted(firstRow, lastRow - 1);
			}
		} catch (IOException e) {
			LogTablePanel.logger.warn("Failed to add log", e);
		}
	}

	public final void setFinished(boolean pFinished) {
		mProgressBar.setIndeterminate(false);
		mProgressBar.setValue(100);
		mProgressBar.setStringPainted(true);
		// OK is enabled only for a finished task, while Cancel is always re-enabled.
		mOKButton.setEnabled(pFinished);
		mCancelButton.setEnabled(true);		
	}
}
