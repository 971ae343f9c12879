/*
 * Builds the Bulk Export menu, where each leaf item starts one report export through the shared
 * ResultsExporter. Most items carry a LinkReportExportListener bound to a ReportDescriptor, which
 * is either a plain report type or an SEO element filter given as a tab name and a filter name.
 * The images-missing-alt-text item is handled by this class itself. Every leaf item is recorded so
 * that mode changes can disable or re-enable them all, and the menu's visibility follows the UI
 * mode config.
 */
package seo.spider.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import seo.spider.reports.ImagesMissingAltTextReport;
import seo.spider.reports.LinkReportRequestData;
import seo.spider.reports.ReportDescriptor;
import seo.spider.reports.ReportContext;
import seo.spider.reports.ReportTask;
import seo.spider.seoelements.CustomElement;
import seo.spider.seoelements.DirectivesElement;
import seo.spider.seoelements.ResponseCodeTab;
import seo.spider.ui.ResultsExporter;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UIModeListener;

public final class BulkExportMenu implements ActionListener, UIModeListener {
	JMenu menu;
	private ResultsExporter exporter;
	/**
	 * Every leaf item made by addMenuItem, including those inside submenus, so enabling reaches
	 * them without walking the menu tree.
	 */
	private List menuItems;
	
	public BulkExportMenu(ResultsExporter resultsExporter) {
		this.exporter = resultsExporter;
		this.menuItems = new LinkedList();
		this.menu = new JMenu("Bulk Export");
		
		// The catch-all Response Codes export sits at the top level, which is why the Response
		// Codes submenu skips its All filter.
		addFilteredReportItem(this.menu, LinkReportRequestData.ReportType.SEO_ELEMENT_FILTER_INLINKS, "Response Codes", "All");
		addReportItem(menu, LinkReportRequestData.ReportType.ALL_OUT_LINKS);
		addReportItem(menu, LinkReportRequestData.ReportType.ANCHOR_TEXT);
		
		buildResponseCodesMenu();
		buildDirectivesMenu();
		
		JMenu imagesMenu = new JMenu("Images");
		menu.add(imagesMenu);
		addReportItem(imagesMenu, LinkReportRequestData.ReportType.IMAGES);
		// Only this item uses the menu itself as its listener, so actionPerformed runs this export
		// without checking the command.
		addMenuItem("Images Missing Alt Text", imagesMenu, this);
		
		buildCustomMenu();
	}
	
	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
		ResultsExporter exporter = this.exporter;
		ResultsExporter.logger.info("Exporting images missing alt text report");
		// A result of 0 means the user approved a target file; anything else is treated as
		// cancelled.
		if (exporter.chooseExportFile("images_missing_alt_text") == 0) {
			ResultsExporter.logger.info("Saving images missing alt text report");
			ReportContext format = exporter.createReportContext();
			// The report writes to the file chosen in the dialog, in the exporter's current
			// format, and runs on the report runner's executor rather than in this handler.
			ImagesMissingAltTextReport report = new ImagesMissingAltTextReport(exporter.crawlResults, exporter.fileChooser.getSelectedFile(), format);
			exporter.reportRunner.executor.execute(new ReportTask(report));
			return;
		}
		ResultsExporter.logger.info("Export of images missing alt text report cancelled");
	}

	@Override
	public final void onModeChanged(boolean paramBoolean) { this.setItemsEnabled(false); }
	@Override
	public final void onReset() { this.setItemsEnabled(true); }

	@Override
	public final void onConfigChanged(UIModeConfig paramUIModeConfig) {
		this.menu.setVisible(paramUIModeConfig.mShowBulkExportMenu);
	}

	private void addMenuItem(String itemName, JMenu parent, ActionListener actionListener) {
		JMenuItem menuItem = new JMenuItem(itemName);
		menuItem.addActionListener(actionListener);
		parent.add(menuItem);
		menuItems.add(menuItem);
	}

	private void addReportItem(JMenu parentMenu, LinkReportRequestData.ReportType paramAllLinkReportType) {
		ReportDescriptor localReportDescriptor = new ReportDescriptor(paramAllLinkReportType);
		LinkReportExportListener localLinkReportExportListener = new LinkReportExportListener(this.exporter, localReportDescriptor);
		// The item's text is the report type's toString.
		this.addMenuItem(paramAllLinkReportType.toString(), parentMenu, localLinkReportExportListener);
	}

	private void addFilteredReportItem(JMenu menu, LinkReportRequestData.ReportType paramAllLinkReportType, String paramString1, String paramString2) {
		ReportDescriptor localReportDescriptor = new ReportDescriptor(paramAllLinkReportType, paramString1, paramString2);
		LinkReportExportListener localLinkReportExportListener = new LinkReportExportListener(this.exporter, localReportDescriptor);
		this.addMenuItem(localReportDescriptor.getDisplayName(), menu, localLinkReportExportListener);
	}

	private void buildResponseCodesMenu() {
		JMenu responseCodesMenu = new JMenu("Response Codes");
		menu.add(responseCodesMenu);
		String[] filterNames = ResponseCodeTab.filterNames9;
		// Only the first six filter names are used, so the array must hold at least six entries.
		for (int index = 0; index < 6; index++) {
			String filterName = filterNames[index];
			if (!filterName.equals("All")) {
				addFilteredReportItem(responseCodesMenu, LinkReportRequestData.ReportType.SEO_ELEMENT_FILTER_INLINKS, "Response Codes", filterName);
			}
		}
	}

	private void buildDirectivesMenu() {
		JMenu menu = new JMenu("Directives");
		this.menu.add(menu);
		String[] directiveNames = DirectivesElement.directiveNames;
		// Reads the first 17 directive names, again leaving out All.
		for (int index = 0; index < 17; index++) {
			String directiveName = directiveNames[index];
			if (!directiveName.equals("All")) {
				addFilteredReportItem(menu, LinkReportRequestData.ReportType.SEO_ELEMENT_FILTER_INLINKS, "Directives", directiveName);
			}
		}
	}

	private void buildCustomMenu() {
		JMenu menu = new JMenu("Custom");
		this.menu.add(menu);
		String[] filterNames = CustomElement.filterNames5;
		// Takes the first ten custom filter names with no All check, so each one becomes an item.
		for (int index = 0; index < 10; index++) {
			String type = filterNames[index];
			addFilteredReportItem(menu, LinkReportRequestData.ReportType.SEO_ELEMENT_FILTER_INLINKS, "Custom", type);
		}
	}

	private void setItemsEnabled(boolean enabled) {
		for(Iterator iterator = this.menuItems.iterator(); iterator.hasNext();) {
			JMenuItem menuItem = (JMenuItem)iterator.next();
			menuItem.setEnabled(enabled);
		}
	}
}
