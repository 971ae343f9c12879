/*
 * Closes the reporter's progress dialog once the report is complete.
 */
package seo.spider.ui;

final class ExportCloseTask implements Runnable
{
    private ExportProgressReporter owner;
    
    ExportCloseTask(ExportProgressReporter reporter)
    {
        owner = reporter;
    }
    
    @Override
    public final void run()
    {
        owner.progressDialog.close();
    }
}
