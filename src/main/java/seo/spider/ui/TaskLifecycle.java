/*
 * Paired callbacks for a task starting and stopping; nothing here enforces their order.
 */
package seo.spider.ui;

public interface TaskLifecycle
{
	public void onStart();
	public void onStop();
}
