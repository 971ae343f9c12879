/*
 * Runnable that passes its ReSpiderData to the delegate's remove when the executor runs it.
 */
package seo.spider.spider;

final class RemoveTask implements Runnable {
	private ReSpiderData url;
	private SpiderExecutor spider;

	RemoveTask(SpiderExecutor spider, ReSpiderData url) {
		this.spider = spider;
		this.url = url;
	}

	@Override
	public final void run() {
		spider.delegate.remove(url);
	}
}
