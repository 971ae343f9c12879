/*
 * Each observer callback is wrapped in a task and queued with SwingUtilities.invokeLater. The
 * caller therefore returns at once, and the delegate runs later on the event thread, in queue
 * order. Most tasks capture the delegate when they are created. The finished, step and
 * queue-loaded tasks instead take this wrapper and read its delegate field only when they run.
 */
package seo.spider.spider;

import javax.swing.SwingUtilities;

/**
 * Wraps an observer so that its method calls run on the Swing event thread via SwingUtilities.invokeLater()
 */
public final class SwingSpiderObserver implements SpiderObserver{

	/**
	 * Package-visible so that the tasks given this wrapper can read it when they run.
	 */
	SpiderObserver delegate;

	public SwingSpiderObserver(SpiderObserver delegate) {
		super();
		this.delegate = delegate;
	}


	@Override
	public final void onIdle() {
  		// onIdle has no argument, so the task carries only the delegate.
  		SwingUtilities.invokeLater(new DelegateTask(delegate));
	}
	
	@Override
	public final void onPerformance(SpiderPerformance performance) {
		SwingUtilities.invokeLater(new ObserverPerformanceTask(delegate, performance));
	}
	
	@Override
	public final void onFinished() {
		SwingUtilities.invokeLater(new ObserverFinishedTask(this));
	}

	@Override
	public final void onProgress(final SpiderProgress progress) {
		SwingUtilities.invokeLater(new ObserverProgressTask(delegate, progress));
	}

	@Override
	public final void onReadComplete(final SpiderStatusInfo status) {
		SwingUtilities.invokeLater(new SpiderStatusTask(delegate, status));
	}

	@Override
	public final void onError(ProjectFileError projectFileError) {
		SwingUtilities.invokeLater(new ProjectFileErrorTask(delegate, projectFileError));
	}

	@Override
	public final void onSave(final SpiderProgressInfo progress) {
		SwingUtilities.invokeLater(new ResultDispatcher(delegate, progress));
	}

	@Override
	public final void onStatus(EncodedColumnValue status) {
		SwingUtilities.invokeLater(new EncodedColumnValueTask(delegate, status));		
	}

	@Override
	public final void onStepMessage(final StateStoreUpdateData status) {
		SwingUtilities.invokeLater(new ObserverStepTask(this, status));
	}

	@Override
	public final void onQueueLoaded(final UrlListHolder initialState) {
		SwingUtilities.invokeLater(new ObserverQueueTask(this, initialState));
	}
}
