/*
 * Holds a count captured at construction. When run, it passes the count to the
 * BufferedReaderListener's delegate through acceptCount.
 */
package seo.spider.ui;

final class DeferredIntSetter implements Runnable {
    private int value;
    private BufferedReaderListener target;
    DeferredIntSetter(final BufferedReaderListener pBuffer, final int pValue) {
        target = pBuffer;
        value = pValue;
    }

    public void run() {
        target.delegate.acceptCount(value);
    }
}
