/*
 * A TaskLifecycle whose start and stop callbacks do nothing, for callers that need no
 * notification.
 */
package seo.spider.ui;

/**
 * Implementation of the TaskLifecycle interface that does nothing.
 * 
 */
public final class NoOpListener implements TaskLifecycle {
	@Override
	public void onStart() {
		// Do nothing.
	}
	
	@Override
	public void onStop() {
		// Do nothing.
	}
}
