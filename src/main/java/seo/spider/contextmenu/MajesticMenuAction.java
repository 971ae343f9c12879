/*
 * Opens a Majestic search report for the selected url, scheme stripped by
 * UrlNormalizer.stripScheme, with the folder parameter left empty and no encoding.
 */
package seo.spider.contextmenu;

import seo.spider.spider.UrlNormalizer;
import seo.spider.ui.DetailsPanel;

public final class MajesticMenuAction extends UrlMenuAction {

    public MajesticMenuAction(final DetailsPanel detailsPanel) {
	super(detailsPanel, "Majestic SEO");
    }

    @Override
    public final void openUrl(final String url) {
	final String majesticUrl = new StringBuilder("https://www.majesticseo.com/reports/search?folder=&q=")
				.append(UrlNormalizer.stripScheme(url)).toString();
	this.launcher.openInBrowser(majesticUrl);
    }
}
