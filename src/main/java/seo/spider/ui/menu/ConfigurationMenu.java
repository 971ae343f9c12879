/*
 * Builds the Configuration menu and opens a settings panel in a dialog for whichever item is
 * picked. Every item reports to this class, which matches the event's action command (the item's
 * text) to choose the panel. It hands that panel the shared SpiderConfig, its proxy part or the UI
 * config store. Mode changes disable or re-enable every item, and config changes hide or show the
 * optional items and keep the config for the next Spider dialog.
 */
package seo.spider.ui.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.configwindows.CustomConfigUI;
import seo.spider.configwindows.ExcludeListConfigUI;
import seo.spider.configwindows.SpiderConfigUI;
import seo.spider.configwindows.SpiderInternalURLConfigUI;
import seo.spider.configwindows.SpiderProxyConfigUI;
import seo.spider.configwindows.SpiderSpeedConfigUI;
import seo.spider.configwindows.SpiderUserAgentConfigUI;
import seo.spider.configwindows.SpiderUserInterfaceConfigUI;
import seo.spider.configwindows.URLRewritingConfigUI;
import seo.spider.ui.UIConfigStore;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UIModeListener;

public class ConfigurationMenu implements ActionListener, UIModeListener {
	private static final Logger logger = Logger.getLogger(ConfigurationMenu.class.getName());
	
	JMenu menu;
	private Component parent;
	private SpiderConfig config;
	private UIConfigStore host;
	private JMenuItem urlRewritingItem;
	private JMenuItem includeItem;
	private JMenuItem excludeItem;
	private JMenuItem speedItem;
	private JMenuItem userAgentItem;
	private JMenuItem customItem;
	private JMenuItem proxyItem;
	/**
	 * Null until onConfigChanged first runs; passed to SpiderConfigUI when the Spider item is
	 * picked.
	 */
	private UIModeConfig state;


	public ConfigurationMenu(Component parent, SpiderConfig config, UIConfigStore host) {
		this.parent = parent;
		this.config = config;
		this.host = host;
		this.state = null;
		
		this.menu = new JMenu("Configuration");
		// Spider and User Interface are not kept in fields, so onConfigChanged never hides them.
		addItem("Spider");
		
		this.urlRewritingItem = addItem("URL Rewriting");
		this.includeItem = addItem("Include");
		this.excludeItem = addItem("Exclude");
		this.speedItem = addItem("Speed");
		this.userAgentItem = addItem("User Agent");
		this.customItem = addItem("Custom");
		this.proxyItem = addItem("Proxy");
		
		addItem("User Interface");
	}

	private JMenuItem addItem(String paramString) {
		JMenuItem menuItem = new JMenuItem(paramString);
		// Without an explicit action command the item reports its text, so the string tests in
		// actionPerformed must match these labels exactly, ignoring case only where
		// equalsIgnoreCase is used.
		menuItem.addActionListener(this);
		menu.add(menuItem);
		return menuItem;
	}

	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		if (paramActionEvent.getActionCommand().equals("Spider")) {
			// Each panel is shown as the message of a modal dialog, so this call returns only once
			// the user closes it.
			JOptionPane.showMessageDialog(this.parent, new SpiderConfigUI(this.config, this.state), "Spider Configuration", JOptionPane.QUESTION_MESSAGE);
			return;
		    }
		    if (paramActionEvent.getActionCommand().equalsIgnoreCase("URL Rewriting")) {
		      JOptionPane.showMessageDialog(this.parent, new URLRewritingConfigUI(this.config), "URL Rewriting", JOptionPane.QUESTION_MESSAGE);
		      return;
		    }
		    if (paramActionEvent.getActionCommand().equalsIgnoreCase("User Agent")) {
		      JOptionPane.showMessageDialog(this.parent, new SpiderUserAgentConfigUI(this.config), "Spider User Agent Configuration", JOptionPane.QUESTION_MESSAGE);
		      return;
		    }
		    if (paramActionEvent.getActionCommand().equalsIgnoreCase("Speed")) {
		      JOptionPane.showMessageDialog(this.parent, new SpiderSpeedConfigUI(this.config), "Spider Speed Configuration", JOptionPane.QUESTION_MESSAGE);
		      return;
		    }
		    if (paramActionEvent.getActionCommand().equalsIgnoreCase("Include")) {
		      JOptionPane.showMessageDialog(this.parent, new SpiderInternalURLConfigUI(this.config), "Spider Include URLs", JOptionPane.QUESTION_MESSAGE);
		      return;
		    }
		    if (paramActionEvent.getActionCommand().equals("Exclude")) {
		      JOptionPane.showMessageDialog(this.parent, new ExcludeListConfigUI(this.config), "Exclude List Configuration", JOptionPane.QUESTION_MESSAGE);
		      return;
		    }
		    if (paramActionEvent.getActionCommand().equals("Custom")) {
		      JOptionPane.showMessageDialog(this.parent, new CustomConfigUI(this.config), "Custom Filter Configuration", JOptionPane.QUESTION_MESSAGE);
		      return;
		    }
		    if (paramActionEvent.getActionCommand().equalsIgnoreCase("Proxy")) {
		      // The proxy panel gets only the proxy part of the config.
		      JOptionPane.showMessageDialog(this.parent, new SpiderProxyConfigUI(this.config.mProxyConfig), "Proxy Configuration", JOptionPane.QUESTION_MESSAGE);
		      return;
		    }
		    if (paramActionEvent.getActionCommand().equalsIgnoreCase("User Interface")) {
		    	// This panel edits the UI config store rather than the crawl config.
		    	JOptionPane.showMessageDialog(this.parent, new SpiderUserInterfaceConfigUI(this.host), "User Interface Configuration", JOptionPane.QUESTION_MESSAGE);
		    	return;
		    }

		    // Reached only by a command that matches none of the labels above.
		    logger.warn("Unknown command received by configuration menu: " + paramActionEvent.toString());
	}

	private void setItemsEnabled(boolean paramBoolean)
	{
	    // Walks every entry of the menu, so all entries must be JMenuItems, because getItem
	    // returns null for other components such as separators.
	    for (int i = 0; i < this.menu.getItemCount(); i++)
	    {
	      JMenuItem localJMenuItem = this.menu.getItem(i);
	      localJMenuItem.setEnabled(paramBoolean);
	    }
	}

	@Override
	public final void onModeChanged(boolean paramBoolean)
	{
	    // The flag is ignored: any mode change disables every item, Spider and User Interface
	    // included.
	    setItemsEnabled(false);
	}

	@Override
	public final void onReset()
	{
	    // Re-enables every item after a reset.
	    setItemsEnabled(true);
	}

	@Override
	public final void onConfigChanged(UIModeConfig paramUIModeConfig)
	{
	    // Each optional item follows its own flag in the config.
	    this.urlRewritingItem.setVisible(paramUIModeConfig.mShowURLRewriting);
	    this.includeItem.setVisible(paramUIModeConfig.mShowInclude);
	    this.excludeItem.setVisible(paramUIModeConfig.mShowExclude);
	    this.speedItem.setVisible(paramUIModeConfig.mShowSpeed);
	    this.userAgentItem.setVisible(paramUIModeConfig.mShowUserAgent);
	    this.customItem.setVisible(paramUIModeConfig.mShowCustom);
	    this.proxyItem.setVisible(paramUIModeConfig.mShowProxy);

	    // Kept so that the next Spider dialog is built with this config.
	    this.state = paramUIModeConfig;
	}
}
