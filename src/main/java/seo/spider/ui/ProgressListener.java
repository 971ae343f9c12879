/*
 * Answer from the progress dialog: exactly one of these runs per button press.
 */
package seo.spider.ui;

public interface ProgressListener
{
	public void onOk();
	public void onCancel();
}
