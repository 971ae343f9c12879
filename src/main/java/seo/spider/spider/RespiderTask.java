/*
 * Runnable that passes its ReSpiderData to the delegate's respider when the executor runs it.
 */
package seo.spider.spider;

final class RespiderTask implements Runnable {
	private ReSpiderData url;
	private SpiderExecutor spider;

	RespiderTask(SpiderExecutor spider, ReSpiderData url) {
		this.spider = spider;
		this.url = url;
	}

	@Override
	public final void run() {
		spider.delegate.respider(url);
	}
}
