/*
 * Event-thread task that closes the log writer's progress dialog, whether the save succeeded or
 * failed.
 */
package seo.spider.ui.menu;

final class ProgressDismissTask implements Runnable {
    private LogFileWriter writer;
    
    ProgressDismissTask(LogFileWriter con) {
        this.writer = con;
    }
    
    public final void run() {
        writer.progressDialog.close();
    }
}
