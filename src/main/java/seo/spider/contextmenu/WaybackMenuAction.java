package seo.spider.contextmenu;

import seo.spider.ui.DetailsPanel;

public final class WaybackMenuAction extends UrlMenuAction {

	public WaybackMenuAction(final DetailsPanel detailsPanel) {
		super(detailsPanel, "Open In Wayback Machine");
	}

	@Override
	public final void openUrl(final String url) {
		final String waybackUrl = new StringBuilder("http://web.archive.org/web/*/")
						.append(url).toString();
		this.launcher.openInBrowser(waybackUrl);
	}
}
