/*
 * Opens the Moz Open Site Explorer links report with the selected url as the site parameter,
 * scheme kept and unencoded.
 */
package seo.spider.contextmenu;

import seo.spider.ui.DetailsPanel;

public final class OpenSiteExplorerMenuAction extends UrlMenuAction {

    public OpenSiteExplorerMenuAction(final DetailsPanel detailsPanel) {
        super(detailsPanel, "Open Site Explorer");
    }

    @Override
    public final void openUrl(final String url) {
	final String openSiteExplorerUrl = new StringBuilder("https://moz.com/researchtools/ose/links?site=")
				.append(url).toString();
	this.launcher.openInBrowser(openSiteExplorerUrl);
    }
}
