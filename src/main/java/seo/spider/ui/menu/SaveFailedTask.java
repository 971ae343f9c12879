/*
 * Event-thread task that reports a failed log save in a modal error dialog over the writer's
 * parent, showing the exception text.
 */
package seo.spider.ui.menu;

import javax.swing.JOptionPane;

final class SaveFailedTask implements Runnable {
    private String message;
    private LogFileWriter writer;
    
    SaveFailedTask(LogFileWriter con, String message) {
        this.writer = con;
        this.message = message;
    }
    
    public final void run() {
        JOptionPane.showMessageDialog(writer.parent, message, "Log File Save Failed", JOptionPane.ERROR_MESSAGE);
    }
}
