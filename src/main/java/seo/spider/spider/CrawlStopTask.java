/*
 * Runnable that, when run, tells the SpiderExecutor's delegate to begin the crawl read from disk.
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
		this.crawler.delegate.begin();
	}
}
