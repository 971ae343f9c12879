/*
 * Sends the selected url, scheme included and unencoded, to the W3C markup validator as its uri
 * parameter.
 */
package seo.spider.contextmenu;

import seo.spider.ui.DetailsPanel;

public final class W3cValidatorMenuAction extends UrlMenuAction {

    public W3cValidatorMenuAction(final DetailsPanel detailsPanel) {
        super(detailsPanel, "Check HTML with W3C Validator");
    }

    @Override
    public final void openUrl(final String url) {
	final String w3cUrl = new StringBuilder("http://validator.w3.org/check?uri=")
				.append(url).toString();
	this.launcher.openInBrowser(w3cUrl);
    }
}
