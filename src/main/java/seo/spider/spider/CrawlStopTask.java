/*
 * Runnable that, when run, tells the SpiderExecutor's listener that the crawl has stopped.
 */
package seo.spider.spider;

final class CrawlStopTask implements Runnable {

	private SpiderExecutor crawler;

	CrawlStopTask(SpiderExecutor spiderExecutor) {
		super();
		this.crawler = spiderExecutor;
	}

	@Override
	public final void run() {
		this.crawler.listener.onCrawlStopped();
	}
}
