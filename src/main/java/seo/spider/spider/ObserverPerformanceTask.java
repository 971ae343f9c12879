/*
 * Captures an observer and a performance snapshot so that onPerformance can be called later, on
 * whichever thread runs this task.
 */
package seo.spider.spider;

public final class ObserverPerformanceTask implements Runnable {

	private SpiderPerformance performance;
	private SpiderObserver delegate;
	
	public ObserverPerformanceTask(SpiderObserver observer, SpiderPerformance performance){
		this.delegate = observer;
		this.performance = performance;
	}

	@Override
	final public void run() {
		delegate.onPerformance(performance);
	}

}
