/*
 * Opens a Yahoo search with a url: query built from the selected url after
 * UrlNormalizer.stripScheme, appended without any encoding.
 */
package seo.spider.contextmenu;

import seo.spider.spider.UrlNormalizer;
import seo.spider.ui.DetailsPanel;

public final class YahooMenuAction extends UrlMenuAction {

	public YahooMenuAction(final DetailsPanel detailsPanel) {
		super(detailsPanel, "Yahoo");
	}

	@Override
	public final void openUrl(final String url) {
		final String yahooUrl = new StringBuilder("http://search.yahoo.com/search?p=url:")
									.append(UrlNormalizer.stripScheme(url)).toString();
		this.launcher.openInBrowser(yahooUrl);
	}

}
