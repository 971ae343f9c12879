/*
 * Assembles the application's menu bar. It creates each menu object from the shared window, config
 * and store objects, adds their menus to the bar left to right in construction order, and
 * subscribes the mode-aware ones to the UIModeNotifier. Only the file, mode and help menus are
 * kept as public fields; the others are reachable only through the bar and the notifier.
 */
package seo.spider.ui.menu;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JMenuBar;

import seo.spider.config.PersistentConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.ExitHandler;
import seo.spider.ui.InputValidationMessages;
import seo.spider.ui.ResultsExporter;
import seo.spider.ui.SpiderControlPanel;
import seo.spider.ui.UIConfigStore;
import seo.spider.ui.UIModeNotifier;

// Class for handling the main menu bar
public final class MainMenuBar 
{
	public JMenuBar menuBar;
	public FileMenu fileMenu;
	public ModeMenu viewMenu;
	public HelpMenu helpMenu;

	public MainMenuBar(ResultsExporter window, UIConfigStore recentFiles, 
		Component parent, ImageIcon logo, SpiderConfig config,
		InputValidationMessages messages, boolean registered, 
		SpiderControlPanel aControlPanel, UIModeNotifier aModeNotifier, ExitHandler aExitHandler,
		PersistentConfig persistentConfig)
	{
		fileMenu = new FileMenu(recentFiles, parent, registered, 
			aControlPanel, aModeNotifier, aExitHandler, config);
		ConfigurationMenu configMenu = new ConfigurationMenu(parent, config, recentFiles);
		viewMenu = new ModeMenu(parent, recentFiles, messages, aModeNotifier);
		BulkExportMenu bulkExportMenu = new BulkExportMenu(window);
		// viewMenu must exist before this line because ReportsMenu asks it for the current mode on
		// each Redirect Chains export.
		ReportsMenu reportsMenu = new ReportsMenu(window, viewMenu);
		SitemapsMenu sitemapsMenu = new SitemapsMenu(parent, window);
		LicenceMenu licenceMenu = new LicenceMenu(parent, registered);
		helpMenu = new HelpMenu(parent, logo, persistentConfig);

		menuBar = new JMenuBar();
		menuBar.setOpaque(true);
		menuBar.add(fileMenu.menu);
		menuBar.add(configMenu.menu);
		menuBar.add(viewMenu.menu);
		menuBar.add(bulkExportMenu.menu);
		menuBar.add(reportsMenu.menu);
		menuBar.add(sitemapsMenu.menu);
		menuBar.add(licenceMenu.menu);
		menuBar.add(helpMenu.menu);

		// The file, licence and help menus are not registered, so mode and config events never
		// reach them.
		aModeNotifier.addListener(configMenu);
		aModeNotifier.addListener(viewMenu);
		aModeNotifier.addListener(reportsMenu);
		aModeNotifier.addListener(sitemapsMenu);
		aModeNotifier.addListener(bulkExportMenu); 
	}

	public final void openFile(File file)
	{
		fileMenu.openCrawl(file);
	}
}
