/*
 * Runnable that carries one SerpData and, when run, hands it to the SpiderExecutor's delegate
 * through readSerpData.
 */
package seo.spider.spider;

final class CrawlResultTask implements Runnable {

	private SpiderExecutor crawler;
	private SerpData results;

	CrawlResultTask(SpiderExecutor crawler, SerpData results) {
		this.crawler = crawler;
		this.results = results;
	}

	@Override
	public final void run() {
		this.crawler.delegate.readSerpData(this.results);

	}
}
