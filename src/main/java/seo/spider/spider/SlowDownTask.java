/*
 * Runnable that calls slowDown on the executor's delegate when run.
 */
package seo.spider.spider;

final class SlowDownTask implements Runnable {
	private SpiderExecutor spider;

	SlowDownTask(SpiderExecutor spider) {
		this.spider = spider;
	}

	@Override
	public final void run() {
		spider.delegate.slowDown();
	}
}
