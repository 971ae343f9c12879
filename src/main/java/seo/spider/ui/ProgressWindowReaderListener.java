/*
 * Turns reader events into log lines in a ProgressWindow and marks the window finished. A read
 * counts as successful only when at least one URL was found, and any reported message counts as a
 * failure.
 */
package seo.spider.ui;

import seo.spider.reader.UrlConsumer;

public final class ProgressWindowReaderListener implements UrlConsumer {

    private ProgressWindow window;

    public ProgressWindowReaderListener(ProgressWindow window) {
        this.window = window;
    }

    @Override
    public final void begin() {
        window.appendLog("Started reading");
    }

    @Override
    public final void accept(String url) {
        window.appendLog(url);
    }

    @Override
    public final void acceptCount(int count) {
        window.appendLog("Completed reading, found " + count + " urls");
        // For example, a count of 0 logs "found 0 urls" and calls setFinished(false), just as a
        // report would.
        window.setFinished(count > 0);
    }

    @Override
    public final void report(String msg) {
        window.appendLog(msg);
        window.setFinished(false);
    }
}
