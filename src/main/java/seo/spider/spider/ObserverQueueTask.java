/*
 * Holds the Swing wrapper and a URL list. It reads the wrapper's delegate only when run, then
 * passes the list to onQueueLoaded.
 */
package seo.spider.spider;

/**
 * Invokes onQueueLoaded of the delegate observer.
 */
final class ObserverQueueTask implements Runnable {
	private UrlListHolder queueState;
	private  SwingSpiderObserver outer;

	ObserverQueueTask(SwingSpiderObserver outer, UrlListHolder queueState) {
		super();
		this.outer = outer;
		this.queueState = queueState;
	}

	@Override
	final public void run() {
		outer.delegate.onQueueLoaded(queueState);
	}
}
