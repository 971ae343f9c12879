/*
 * Runnable that calls speedUp on the executor's delegate when run.
 */
package seo.spider.spider;

/**
 * Speed up
 */
final class SpeedUpTask implements Runnable {
	private SpiderExecutor spider;

	SpeedUpTask(SpiderExecutor spider) {
		this.spider = spider;
	}

	@Override
	public final void run() {
		spider.delegate.speedUp();
	}
}
