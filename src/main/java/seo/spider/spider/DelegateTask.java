package seo.spider.spider;

/**
 * Notifies the observer that the spider is idle.
 */
public final class DelegateTask implements Runnable {
	private SpiderObserver observer;

	public DelegateTask(SpiderObserver observer) {
		this.observer = observer;
	}

	@Override
	public final void run() {
		observer.onIdle();
	}
}
