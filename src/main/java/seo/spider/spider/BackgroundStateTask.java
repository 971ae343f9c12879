/*
 * Runnable that calls resume on the given Spider, so the call can be handed to an executor.
 */
package seo.spider.spider;

public final class BackgroundStateTask implements Runnable {
    private Spider spider;

    public BackgroundStateTask(Spider spider) {
        this.spider = spider;
    }

    @Override
    public final void run() {
        this.spider.resume();
    }
}
