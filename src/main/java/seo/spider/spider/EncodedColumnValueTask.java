/*
 * Runnable that passes an EncodedColumnValue to the observer's onStatus, so the update can be
 * handed to an executor and delivered on that executor's thread.
 */
package seo.spider.spider;

public final class EncodedColumnValueTask implements Runnable {
    private SpiderObserver observer;
    private EncodedColumnValue value;

    public EncodedColumnValueTask(SpiderObserver observer, EncodedColumnValue value) {
        this.observer = observer;
        this.value = value;
    }

    @Override
    public final void run() {
        this.observer.onStatus(this.value);
    }
}
