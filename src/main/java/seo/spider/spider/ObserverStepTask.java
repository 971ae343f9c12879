/*
 * Defers a step message: the wrapper's delegate is looked up at run time and given the stored
 * update data through onStepMessage.
 */
package seo.spider.spider;

/**
 * Invokes onStepMessage of the delegate observer.
 */
final class ObserverStepTask implements Runnable {

	private StateStoreUpdateData step;
	private  SwingSpiderObserver outer;

	ObserverStepTask(SwingSpiderObserver outer, StateStoreUpdateData step) {
		super();
		this.outer = outer;
		this.step = step;
	}

	@Override
	final public void run() {
		outer.delegate.onStepMessage(step);
	}
}
