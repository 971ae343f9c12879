/*
 * Shows a "Writing Report" ProgressDialog for one report and posts every report callback to the
 * Swing event thread as a small task, so the dialog is only touched there. Completion and error
 * both close it.
 */
package seo.spider.ui;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import seo.spider.reports.ReportError;
import seo.spider.reports.ReportListener;
import seo.spider.spider.StateStoreUpdateData;

public final class ExportProgressReporter implements ReportListener 
{
	final ProgressDialog progressDialog;
	public ExportProgressReporter(Frame parent)
	{
		progressDialog = new ProgressDialog(parent, "Writing Report");
	}
	public final void onComplete()
	{
		SwingUtilities.invokeLater(new ExportCloseTask(this));
	}
	public void onError(ReportError error)
	{
		SwingUtilities.invokeLater(new ExportFailedTask(this, error));
	}
	public void onStatus(StateStoreUpdateData status)
	{
		SwingUtilities.invokeLater(new ExportStatusTask(this, status));
	}
}
