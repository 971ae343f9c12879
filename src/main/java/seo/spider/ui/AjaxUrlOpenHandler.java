/*
 * Handles the AJAX Open in Browser submenu. Pretty URL opens the details panel's URL. Ugly URL
 * opens the converted form of the first selected item through BrowserOpener.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handle right-click selection for AJAX URLs.
 *
 */
final class AjaxUrlOpenHandler implements ActionListener {
    /** Pointer to my context menu */
    private UrlContextMenu urlMenu;
    
    /**
     * Constructor.
     * @param pUrlMenu My owner
     */
    AjaxUrlOpenHandler(final UrlContextMenu pUrlMenu) {
        urlMenu = pUrlMenu;
    }

    @Override
    public void actionPerformed(final ActionEvent pEvent) {
        if ("Pretty URL".equals(pEvent.getActionCommand())) {
            urlMenu.openSelectedUrlInBrowser();            
        } else if ("Ugly URL".equals(pEvent.getActionCommand())) {
            String ajaxUrl = urlMenu.getFirstSelectedUglyUrl();
            // Null means nothing was selected, so nothing opens; getFirstSelectedUglyUrl has
            // already logged the warning.
            if (ajaxUrl != null) {
                urlMenu.browser.openInBrowser(ajaxUrl);
            }
        } else {
            // Unknown commands are only logged.
            UrlContextMenu.logger.warn(
                    "Unknown action hit AjaxUrlOpenHandler "
                    + pEvent.toString());
        }
    }

}
