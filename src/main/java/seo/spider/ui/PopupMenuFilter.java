/*
 * Single check deciding whether a given popup menu may be shown.
 */
package seo.spider.ui;

import javax.swing.JPopupMenu;

public interface PopupMenuFilter
{
	public boolean isPopupAllowed(JPopupMenu menu);
}
