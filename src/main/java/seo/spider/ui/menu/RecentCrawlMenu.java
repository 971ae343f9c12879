/*
 * Keeps a Crawl Recent menu in step with the recent crawls held in UIConfigStore. refresh rebuilds
 * the menu from scratch: one item per stored crawl, a separator when any exist, then a Clear item
 * that is disabled when the list is empty. Choosing a crawl passes its text to
 * SpiderControlPanel.startCrawl. Clear empties the stored list and rebuilds the menu.
 */
package seo.spider.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.UIConfigStore;

public final class RecentCrawlMenu implements ActionListener {
	private UIConfigStore config;
	private SpiderControlPanel controlPanel;
	JSeparator separator;
	JMenu menu;

	/**
	 * Creates the menu and populates it with recent crawls.
	 * @param config The application config
	 * @param controlPanel The entry point for crawlers
	 */
	public RecentCrawlMenu(UIConfigStore config, SpiderControlPanel controlPanel) {
		this.config = config;
		this.controlPanel = controlPanel;
		separator = new JSeparator();
		menu = new JMenu("Crawl Recent");
		refresh();
	}

	/**
	 * Updates the menu items with the current list of recent crawls.
	 */
	public final void refresh() {
		// Removes every old item so entries are never duplicated across calls.
		menu.removeAll();
		List recentCrawls = config.getRecentCrawls();
		Iterator itr = recentCrawls.iterator();
		while (itr.hasNext()) {
			// Elements must be Strings; the text doubles as the action command handed to
			// startCrawl.
			JMenuItem crawlMenuItem = new JMenuItem((String) itr.next());
			crawlMenuItem.addActionListener(this);
			menu.add(crawlMenuItem);
		}
		if (!recentCrawls.isEmpty()) {
			menu.add(new JSeparator());
		}
		JMenuItem clearMenuItem = new JMenuItem("Clear");
		clearMenuItem.setEnabled(!recentCrawls.isEmpty());
		clearMenuItem.addActionListener(this);
		menu.add(clearMenuItem);
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals("Clear")) {
			// Rebuilt right after clearing, so the menu then shows only a disabled Clear item.
			config.clearList(10, "ui.recent_crawl_");
			refresh();
		} else {
			controlPanel.startCrawl(actionEvent.getActionCommand());
		}
	}
}
