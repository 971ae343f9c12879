/*
 * Fans one click out to the child actions in the order they were added, giving each the url
 * selected in this action's own panel.
 */
package seo.spider.contextmenu;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import seo.spider.ui.DetailsPanel;

/**
 * Opens the url with every added child action.
 */
public final class AllMenuAction extends UrlMenuAction {

    private List children = new LinkedList();

    public AllMenuAction(final DetailsPanel detailsPanel) {
	super(detailsPanel, "All");
    }

    public final void addChild(final UrlMenuAction child) {
	this.children.add(child);
    }

    @Override
    public final void openUrl(final String url) {
	// With no children, nothing is opened.
	final Iterator it = this.children.iterator();
	while (it.hasNext()) {
	    final UrlMenuAction current = (UrlMenuAction) it.next();
	    current.openUrl(url);
	}
    }
}
