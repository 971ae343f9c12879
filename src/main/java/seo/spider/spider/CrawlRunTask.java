/*
 * Runnable that has the given Spider print its debug info on whichever thread executes it.
 */
package seo.spider.spider;

public final class CrawlRunTask implements Runnable {

	private Spider crawler;

	public CrawlRunTask(Spider spider) {
		this.crawler = spider;
	}

	@Override
	public final void run() {
		this.crawler.printDebugInfo();
	}
}
