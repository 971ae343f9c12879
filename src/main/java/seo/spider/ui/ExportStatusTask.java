/*
 * Applies one status update to the progress dialog; invokeLater runs tasks in posting order, so
 * updates arrive in sequence.
 */
package seo.spider.ui;

import seo.spider.spider.StateStoreUpdateData;

final class ExportStatusTask implements Runnable
{
    private StateStoreUpdateData status;
    private ExportProgressReporter owner;
    
    ExportStatusTask(ExportProgressReporter reporter, StateStoreUpdateData stateStoreUpdateData)
    {
        owner = reporter;
        status = stateStoreUpdateData;
    }
    
    @Override
    public final void run()
    {
        owner.progressDialog.updateProgress(status);
    }
}
