/*
 * Opens a Google info: query for the selected url after UrlNormalizer.stripScheme; the text is
 * appended as is, with no escaping.
 */
package seo.spider.contextmenu;

import seo.spider.spider.UrlNormalizer;
import seo.spider.ui.DetailsPanel;

public final class GoogleMenuAction extends UrlMenuAction {

    public GoogleMenuAction(final DetailsPanel detailsPanel) {
        super(detailsPanel, "Google");
    }

    @Override
    public final void openUrl(final String url) {
	final String googleUrl = new StringBuilder("http://www.google.com/search?q=info:")
				.append(UrlNormalizer.stripScheme(url)).toString();
	this.launcher.openInBrowser(googleUrl);
    }
}
