/*
 * Offers two sitemap exports, one of pages and one of images. Each asks for settings in an option
 * dialog, then for a save file, and then queues a SiteMapWriter on the exporter's executor. Both
 * flows share exportSitemap and differ only in dialog mode, config object, title and default file
 * name. Mode events disable or enable both items, and a config event shows or hides the whole
 * menu.
 */
package seo.spider.ui.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.configwindows.sitemap.SiteMapConfigDialog;
import seo.spider.reports.ReportContext;
import seo.spider.reports.SiteMapWriter;
import seo.spider.reports.SiteMapReportParams;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.ResultsExporter;
import seo.spider.ui.UIModeListener;
import seo.spider.ui.UIModeConfig;

// Class for the Sitemaps menu
public class SitemapsMenu implements ActionListener, UIModeListener 
{
	private static final Logger logger = Logger.getLogger(SitemapsMenu.class.getName());

	JMenu menu;
	
	private final Component parent;
	private final ResultsExporter window;
	private final List menuItems;

	/**
	 * One config per sitemap kind lives as long as the menu and is passed to every dialog and
	 * export of that kind, so whatever it holds carries from one use to the next.
	 */
	private final SiteMapConfig xmlSitemapConfig;
	private final SiteMapConfig imagesSitemapConfig;

	public SitemapsMenu(Component parent, ResultsExporter window)
	{
		this.parent = parent;
		this.window = window;
		this.menuItems = new LinkedList();

		xmlSitemapConfig = new SiteMapConfig();
		imagesSitemapConfig = new SiteMapConfig();
		// The images config starts with HTML pages excluded and images included; the XML config
		// keeps SiteMapConfig's defaults.
		imagesSitemapConfig.includeHtml = false;
		imagesSitemapConfig.includeImages = true;

		menu = new JMenu("Sitemaps");
		addMenuItem("Create XML Sitemap");
		addMenuItem("Create Images Sitemap");
	}

	private void exportSitemap(int response, SiteMapConfig sitemapConfig, String exportFileName)
	{
		// 0 is the "Next" option of the config dialog
		if (response == 0)
		{
			ResultsExporter.logger.info("Exporting sitemap, config: " + sitemapConfig);
			FileFilter filter = ColumnDataUtils.createSitemapFilter();
			window.prepareFileChooser(exportFileName, filter);
			// 0 is JFileChooser.APPROVE_OPTION; cancelling or an error stops here before any task
			// is created.
			if (window.fileChooser.showSaveDialog(window.parent) != 0)
			{
				ResultsExporter.logger.info("Export of sitemap cancelled");
				return;
			}
			ResultsExporter.logger.info("Saving sitemap");
			ReportContext context = window.createReportContext();
			SiteMapReportParams params = new SiteMapReportParams(window.crawlResults, 
				window.fileChooser.getSelectedFile(), context, sitemapConfig);
			// The writer is handed to the executor instead of being run inside the menu handler.
			window.reportRunner.executor.execute(new SiteMapWriter(params));
		}
		else
		{
			// Cancel gives 1 and closing the dialog gives JOptionPane.CLOSED_OPTION, which is -1;
			// both end up here.
			logger.info("User cancelled setting of sitemap export configuration");
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equalsIgnoreCase("Create XML Sitemap"))
		{
			// A new dialog is built on each click, but always over the same xmlSitemapConfig.
			SiteMapConfigDialog configDialog = new SiteMapConfigDialog(SiteMapConfigDialog.Mode.PAGES, xmlSitemapConfig);
			exportSitemap(showConfigDialog(configDialog.tabs, "Sitemap Export Configuration"), xmlSitemapConfig, "sitemap");
		}
		else if (e.getActionCommand().equalsIgnoreCase("Create Images Sitemap"))
		{
			SiteMapConfigDialog configDialog = new SiteMapConfigDialog(SiteMapConfigDialog.Mode.IMAGES, imagesSitemapConfig);
			exportSitemap(showConfigDialog(configDialog.tabs, "Images Sitemap Export Configuration"), imagesSitemapConfig, "images_sitemap");
		}
	}

	public final void onModeChanged(boolean newModeIsList)
	{
		setItemsEnabled(false); 
	}

	public final void onReset()
	{
		setItemsEnabled(true); 
	}

	public final void onConfigChanged(UIModeConfig config)
	{
		// Unlike in the Reports menu, visibility is set on the whole menu rather than per item.
		menu.setVisible(config.mShowSiteMapsMenu);
	}

	private void addMenuItem(String menuText) 
	{
		JMenuItem item = new JMenuItem(menuText);
		item.addActionListener(this);
		menu.add(item);
		menuItems.add(item);
	}

	private void setItemsEnabled(boolean enabled)
	{
		Iterator iter = menuItems.iterator();
		while (iter.hasNext())
		{
			JMenuItem item = (JMenuItem) iter.next();
			item.setEnabled(enabled);
		}
	}

	private int showConfigDialog(JComponent content, String title)
	{
		logger.info("Asking user for sitemap config");
		
		Object[] options = { "Next", "Cancel" }; 
		// Returns the index of the chosen option: 0 for Next, 1 for Cancel, or -1 if the dialog is
		// closed. Next is also the default button.
		int selectedOption = JOptionPane.showOptionDialog(parent, content, title, 
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		return selectedOption;
	}
}
