/*
 * Runnable that passes a SpiderStatusInfo to the observer's onReadComplete, so the status update can
 * be handed to an executor and delivered on its thread.
 */
package seo.spider.spider;

public final class SpiderStatusTask implements Runnable {
    private SpiderObserver observer;
    private SpiderStatusInfo status;

    public SpiderStatusTask(SpiderObserver observer, SpiderStatusInfo status) {
        this.observer = observer;
        this.status = status;
    }

    @Override
    public final void run() {
        this.observer.onReadComplete(this.status);
    }
}
