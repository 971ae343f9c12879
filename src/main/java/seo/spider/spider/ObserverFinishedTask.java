/*
 * Carries a SwingSpiderObserver and, when run, reads that wrapper's delegate field at that moment
 * and calls onFinished on it.
 */
package seo.spider.spider;

/**
 * Invokes onFinished of the delegate observer.
 */
final class ObserverFinishedTask implements Runnable {
	private SwingSpiderObserver observer;

	ObserverFinishedTask(SwingSpiderObserver observer) {
		super();
		this.observer = observer;
	}

	@Override
	public final void run() {	
		this.observer.delegate.onFinished();
	}	
}
