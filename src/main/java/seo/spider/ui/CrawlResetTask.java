/*
 * Runnable that, when run, closes the ProgressDialog held by the owning UiConfigManager.
 */
package seo.spider.ui;

final class CrawlResetTask implements Runnable {

	private UiConfigManager owner;

	CrawlResetTask(UiConfigManager uiConfigManager) {
		super();
		this.owner = uiConfigManager;
	}

	@Override
	public final void run() {
		UiConfigManager um = this.owner;
		ProgressDialog u = um.pane;
		u.close();
	}
}
