/*
 * Base for context menu entries. Each subclass builds a lookup address from a url and hands it to
 * its BrowserOpener. The base class attaches the entry to a menu and, on click, reads the panel's
 * selected url.
 */
package seo.spider.contextmenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import seo.spider.ui.BrowserOpener;
import seo.spider.ui.DetailsPanel;

/**
 * Menu entry that opens a page for the url selected in the details panel.
 */
public abstract class UrlMenuAction implements ActionListener {

    protected BrowserOpener launcher;

    private DetailsPanel panel;
    private String label;

    public UrlMenuAction(final DetailsPanel detailsPanel, final String label) {
        this.panel = detailsPanel;
        this.launcher = new BrowserOpener();
        this.label = label;
    }

    public abstract void openUrl(String url);

    /**
     * Each call adds a fresh item with this action as its listener.
     */
    public final void addToMenu(final JComponent component) {
	final JMenuItem menuItem = new JMenuItem(this.label);
	menuItem.addActionListener(this);
	component.add(menuItem);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
	// The url is read at click time, so it follows the latest selection.
	openUrl(this.panel.mSelectedUrl.getUrl());
    }
}
