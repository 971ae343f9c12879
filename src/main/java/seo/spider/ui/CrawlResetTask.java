/*
 * Runnable that, when run, resets the UiPane held by the owning UiConfigManager.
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
		UiPane u = um.pane;
		u.reset();
	}
}
