/*
 * Collects URLs into newline-joined batches and forwards them, along with begin, count and report
 * events, to a delegate on the Swing event thread.
 */
package seo.spider.ui;

import javax.swing.SwingUtilities;

import seo.spider.reader.UrlConsumer;

/**
 * This listener buffers up messages so they are passed on to the UI at a
 * limited rate.
 */
public final class BufferedReaderListener implements UrlConsumer {

    UrlConsumer delegate;
    
    /**
     * A batch is sent when the throttle's interval has elapsed on an accept call, so URLs arriving
     * inside the interval wait in pendingText.
     */
    private ThrottleTimer textBuffer;
    private StringBuilder pendingText;

    public BufferedReaderListener(UrlConsumer delegate) {
        this.delegate = delegate;
        this.textBuffer = new ThrottleTimer(500);
        this.pendingText = null;
    }

    @Override
    public final void begin() {
        SwingUtilities.invokeLater(new ReadStartedRunnable(this));
    }

    @Override
    public final void accept(String url) {
        if (this.pendingText == null) {
            this.pendingText = new StringBuilder();
        } else {
            this.pendingText.append("\n");
        }
        this.pendingText.append(url);

        if (this.textBuffer.isIntervalElapsed()) {
            flushPendingText();
        }
    }

    @Override
    public final void acceptCount(int count) {
        // Pending URLs are flushed before the count or message is queued, and invokeLater runs
        // tasks in order, so the final line always comes after the last URLs.
        flushPendingText();
        SwingUtilities.invokeLater(new DeferredIntSetter(this, count));
    }

    @Override
    public final void report(String msg) {
        flushPendingText();
        SwingUtilities.invokeLater(new DeferredStringSetter(this, msg));
    }

    private void flushPendingText() {
        if (this.pendingText != null) {
            StringBuilder text = this.pendingText;
            // The field is cleared before the builder is queued, so later accepts start a new
            // builder and do not change text already handed to the event thread.
            this.pendingText = null;
            SwingUtilities.invokeLater(new DeferredBuilderSetter(this, text));
        }
    }
}
