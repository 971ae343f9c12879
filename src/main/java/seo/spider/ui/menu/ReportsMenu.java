/*
 * Builds the Reports menu and turns its clicks into report jobs. Crawl Overview, Redirect Chains
 * and SERP Summary are handled here by matching the item text, while the two ReportType items each
 * get their own LinkReportExportListener. A chosen report runs as a task on the exporter's
 * executor, built from the crawl results, the file picked in the chooser and a fresh report
 * context. Mode events disable or re-enable every item together, and config events show or hide
 * individual reports.
 */
package seo.spider.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import seo.spider.reports.CrawlReportRequest;
import seo.spider.reports.LinkReportRequestData.ReportType;
import seo.spider.reports.OverviewReportTask;
import seo.spider.reports.RedirectChainReportTask;
import seo.spider.reports.ReportContext;
import seo.spider.reports.ReportDescriptor;
import seo.spider.ui.ResultsExporter;
import seo.spider.ui.UIModeListener;
import seo.spider.ui.UIModeConfig;

// Class for the Reports menu
public final class ReportsMenu implements ActionListener, UIModeListener 
{
	JMenu menu;
	
	private ResultsExporter window;
	private ModeMenu viewMenu;
	/**
	 * Holds every item built by either addMenuItem, so setItemsEnabled also reaches the ReportType
	 * items and SERP Summary, though only four items have their own field.
	 */
	private List menuItems;

	private JMenuItem redirectChainsItem;
	private JMenuItem crawlOverviewItem;
	private JMenuItem canonicalErrorsItem;
	private JMenuItem insecureContentItem;

	public ReportsMenu(ResultsExporter aWindow, ModeMenu aViewMenu)
	{
		window = aWindow;
		viewMenu = aViewMenu;
		menuItems = new LinkedList();

		menu = new JMenu("Reports");
		crawlOverviewItem = addMenuItem("Crawl Overview", this);
		redirectChainsItem = addMenuItem("Redirect Chains", this);
		canonicalErrorsItem = addMenuItem(ReportType.CANONICAL_ERRORS);
		insecureContentItem = addMenuItem(ReportType.INSECURE_CONTENT);
		// SERP Summary is not kept in a field, so onConfigChanged never hides it.
		addMenuItem("SERP Summary", this);
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Commands are compared, ignoring case, against the texts given to addMenuItem; the
		// ReportType items never reach this method because their listener is a different object.
		if (e.getActionCommand().equalsIgnoreCase("Redirect Chains"))
		{
			// 2 for list mode, 1 otherwise
			int mode = viewMenu.getCurrentMode().equals("List") ? 2 : 1;
			ModeMenu.logger.debug("Current mode is: " + mode);

			ResultsExporter.logger.info("Exporting redirect chain report");
			// Any result other than 0 from the chooser is taken as cancellation, and no task is
			// queued.
			if (window.chooseExportFile("redirect_chains") != 0)
			{
				ResultsExporter.logger.info("Export of redirect chain report cancelled");
				return;
			}
			ResultsExporter.logger.info("Saving redirect chain report report");
			ReportContext context = window.createReportContext();
			// The selected file is read only after chooseExportFile returned 0, so it is the one
			// just picked.
			CrawlReportRequest params = new CrawlReportRequest(window.crawlResults, window.fileChooser.getSelectedFile(), context);
			window.reportRunner.executor.execute(new RedirectChainReportTask(params, mode));
		}
		else if (e.getActionCommand().equalsIgnoreCase("Crawl Overview"))
		{
			ResultsExporter.logger.info("Exporting overview report");
			if (window.chooseExportFile("crawl_overview") != 0)
			{
				ResultsExporter.logger.info("Export of crawl overview report cancelled");
				return;
			}
			ResultsExporter.logger.info("Saving crawl overview report");
			ReportContext context = window.createReportContext();
			CrawlReportRequest params = new CrawlReportRequest(window.crawlResults, window.fileChooser.getSelectedFile(), context);
			window.reportRunner.executor.execute(new OverviewReportTask(params));
		}
		else if (e.getActionCommand().equalsIgnoreCase("SERP Summary"))
		{
			window.exportSerpSummary();
		}
	}

	public final void onModeChanged(boolean newModeIsList)
	{
		// Any mode change, to list or not, disables all items; they stay disabled until onReset.
		setItemsEnabled(false); 
	}

	public final void onReset()
	{
		setItemsEnabled(true); 
	}

	public final void onConfigChanged(UIModeConfig config)
	{
		crawlOverviewItem.setVisible(config.mShowCrawlOverview);
		redirectChainsItem.setVisible(config.mShowRedirectChains);
		canonicalErrorsItem.setVisible(config.mShowCanonicalErrors);
		insecureContentItem.setVisible(config.mShowInsecureContentReport);
	}

	private JMenuItem addMenuItem(String menuText, ActionListener listener) 
	{
		JMenuItem item = new JMenuItem(menuText);
		item.addActionListener(listener);
		menu.add(item);
		menuItems.add(item);
		return item;
	}

	private JMenuItem addMenuItem(ReportType reportType)
	{
		ActionListener listener = new LinkReportExportListener(window, new ReportDescriptor(reportType));
		// The item text comes from the enum's toString, which also becomes the item's action
		// command.
		return addMenuItem(reportType.toString(), listener);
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
}
