/*
 * Runs on the Swing event thread to pass the buffered listener's begin event on to its delegate.
 */
package seo.spider.ui;

final class ReadStartedRunnable implements Runnable {

    private BufferedReaderListener listener;

    ReadStartedRunnable(BufferedReaderListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.delegate.begin();
    }
}
