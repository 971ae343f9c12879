/*
 * Builds a Bing url: query from the selected url after UrlNormalizer.stripScheme, appended without
 * encoding, and opens it in the browser.
 */
package seo.spider.contextmenu;

import seo.spider.spider.UrlNormalizer;
import seo.spider.ui.DetailsPanel;

public final class BingMenuAction extends UrlMenuAction {

    public BingMenuAction(final DetailsPanel detailsPanel) {
        super(detailsPanel, "Bing");
    }

    @Override
    public final void openUrl(final String url) {
	final String bingUrl = new StringBuilder("http://www.bing.com/search?q=url:")
				.append(UrlNormalizer.stripScheme(url)).toString();
	this.launcher.openInBrowser(bingUrl);
    }
}
