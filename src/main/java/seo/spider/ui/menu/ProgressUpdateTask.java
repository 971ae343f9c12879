/*
 * Event-thread task that passes one status message to the log writer's progress dialog.
 */
package seo.spider.ui.menu;

import seo.spider.spider.StateStoreUpdateData;

final class ProgressUpdateTask implements Runnable {
    private StateStoreUpdateData status;
    private LogFileWriter writer;
    
    ProgressUpdateTask(LogFileWriter con, StateStoreUpdateData status) {
        this.writer = con;
        this.status = status;
    }
    
    public final void run() {
        // Reads progressDialog when it runs; saveLogFiles sets it before the writer task is
        // queued.
        writer.progressDialog.updateProgress(this.status);
    }
}
