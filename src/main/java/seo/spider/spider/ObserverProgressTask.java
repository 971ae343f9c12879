/*
 * Holds an observer and a progress value and passes the value to onProgress when run.
 * SwingSpiderObserver queues it on the Swing event thread.
 */
package seo.spider.spider;

/**
 * Invokes onProgress of the delegate observer.
 */
public final class ObserverProgressTask implements Runnable{

	private SpiderObserver observer;
	private SpiderProgress progress;

	public ObserverProgressTask(SpiderObserver observer, SpiderProgress progress) {
		super();
		this.observer = observer;
		this.progress = progress;
	}

	@Override
	final public void run() {
		observer.onProgress(progress);
	}
}
