/*
 * Opens the Blekko domain links page. The url, after UrlNormalizer.stripScheme, is placed
 * unencoded between the ws path and the +/domainlinks suffix.
 */
package seo.spider.contextmenu;

import seo.spider.spider.UrlNormalizer;
import seo.spider.ui.DetailsPanel;

public final class BlekkoMenuAction extends UrlMenuAction {

    public BlekkoMenuAction(final DetailsPanel detailsPanel) {
        super(detailsPanel, "Blekko");
    }

    @Override
    public final void openUrl(final String url) {
	final String blekkoUrl = new StringBuilder("https://blekko.com/ws/")
				.append(UrlNormalizer.stripScheme(url))
				.append("+/domainlinks").toString();
	this.launcher.openInBrowser(blekkoUrl);
    }
}
