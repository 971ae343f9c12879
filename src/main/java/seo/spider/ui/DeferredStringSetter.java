/*
 * Holds a string captured at construction. When run, it passes the string to the
 * BufferedReaderListener's delegate through report.
 */
package seo.spider.ui;

final class DeferredStringSetter implements Runnable {
    private String text;
    private BufferedReaderListener target;
    DeferredStringSetter(final BufferedReaderListener pBuffer,
            final String pText) {
        target = pBuffer;
        text = pText;
    }

    public void run() {
        target.delegate.report(text);
    }
}
