/*
 * Handles the two items of the AJAX Copy URL submenu. Pretty URL copies the details panel's URL
 * through copySelectedUrl. Ugly URL converts the first selected item and copies the result with
 * copyToClipboard.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When selected via right-click, either copy 'pretty' or 'ugly' version to clipboard.
 *
 */
final class AjaxCopyHandler implements ActionListener {
    /** My owner */
    private UrlContextMenu urlMenu;
    
    /**
     * Constructor.
     * @param pUrlMenu My owner
     */
    AjaxCopyHandler(final UrlContextMenu pUrlMenu) {
        urlMenu = pUrlMenu;
    }

    @Override
    public void actionPerformed(final ActionEvent pEvent) {
        // Commands are matched against the urlStyleLabels text; any other command is only logged.
        if ("Pretty URL".equals(pEvent.getActionCommand())) {
            urlMenu.copySelectedUrl();            
        } else if ("Ugly URL".equals(pEvent.getActionCommand())) {
            String ajaxUrl = urlMenu.getFirstSelectedUglyUrl();
            // Null means nothing was selected, and the clipboard is left as it was.
            if (ajaxUrl != null) {
                UrlContextMenu.copyToClipboard(ajaxUrl);
            }
        } else {
            UrlContextMenu.logger.warn(
                    "Unknown action hit AjaxCopyHandler " 
                    + pEvent.toString());
        }    
    }
}
