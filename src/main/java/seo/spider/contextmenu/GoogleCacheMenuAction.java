/*
 * Opens Google's cached copy of the selected page by appending the url, scheme stripped by
 * UrlNormalizer.stripScheme, to a cache: query without encoding.
 */
package seo.spider.contextmenu;

import seo.spider.spider.UrlNormalizer;
import seo.spider.ui.DetailsPanel;

public final class GoogleCacheMenuAction extends UrlMenuAction {

    public GoogleCacheMenuAction(final DetailsPanel detailsPanel) {
        super(detailsPanel, "Check Google Cache");
    }

    @Override
    public final void openUrl(final String url) {
	final String cacheUrl = new StringBuilder("http://webcache.googleusercontent.com/search?q=cache:")
				.append(UrlNormalizer.stripScheme(url)).toString();
	this.launcher.openInBrowser(cacheUrl);
    }
}
