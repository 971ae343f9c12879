/*
 * Closes the progress dialog first, then shows the report error text in an information-style
 * "Export Failed" message box with no parent component.
 */
package seo.spider.ui;

import javax.swing.JOptionPane;

import seo.spider.reports.ReportError;

final class ExportFailedTask implements Runnable
{
    private ReportError error;
    private ExportProgressReporter owner;
    
    ExportFailedTask(ExportProgressReporter reporter, ReportError reportError)
    {
        owner = reporter;
        error = reportError;
    }
    
    @Override
    public final void run()
    {
        owner.progressDialog.close();
        JOptionPane.showMessageDialog(null, error.message, "Export Failed", JOptionPane.INFORMATION_MESSAGE);
    }
}
