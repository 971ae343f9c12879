/*
 * Callback with no arguments, so no result or error detail travels with the signal.
 */
package seo.spider.ui;

/**
 * Notifies interested clients when a task is completed.
 */
public interface CompletionListener
{
	public void onComplete();
}
