/*
 * Runnable that calls start on the Spider with the start data it holds, so a crawl can be started
 * from an executor thread.
 */
package seo.spider.spider;

public final class StartSpiderTask implements Runnable {
    private SpiderStartData startData;
    private Spider spider;

    public StartSpiderTask(SpiderStartData startData, Spider spider) {
        this.startData = startData;
        this.spider = spider;
    }

    @Override
    public final void run() {
        this.spider.start(this.startData);
    }
}
