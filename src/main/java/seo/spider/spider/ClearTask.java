/*
 * Runnable that calls stop on the executor's delegate, so a clear runs on the executor thread.
 */
package seo.spider.spider;

/**
 * Clears the delegate spider.
 */
final class ClearTask implements Runnable {
	private SpiderExecutor spider;

	ClearTask(SpiderExecutor spider) {
		this.spider = spider;
	}

	@Override
	public final void run() {
		spider.delegate.stop();
	}
}
