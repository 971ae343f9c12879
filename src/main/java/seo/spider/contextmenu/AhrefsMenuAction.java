/*
 * Opens the Ahrefs backlink report for the selected url, passed through UrlNormalizer.stripScheme
 * and appended without encoding.
 */
package seo.spider.contextmenu;

import seo.spider.spider.UrlNormalizer;
import seo.spider.ui.DetailsPanel;

public final class AhrefsMenuAction extends UrlMenuAction {

	public AhrefsMenuAction(final DetailsPanel detailsPanel) {
		super(detailsPanel, "Ahrefs");
	}

	@Override
	public final void openUrl(final String url) {
		final String sfu = new StringBuilder("https://ahrefs.com/site-explorer/backlinks/domain/")
						.append(UrlNormalizer.stripScheme(url)).toString();
		this.launcher.openInBrowser(sfu);
	}
}
