/*
 * Default popup filter: it adds nothing and returns false, so no leading separator appears.
 */
package seo.spider.ui;

import javax.swing.JPopupMenu;

/**
 * Extension for popup handling that does nothing.
 */
public final class NullPopupHandler implements PopupMenuFilter {
	@Override
	public boolean isPopupAllowed(final JPopupMenu pMenu) {
		return false;
	}

}
