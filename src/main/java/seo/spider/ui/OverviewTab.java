/*
 * Swing view for one seoelements.OverviewTab: it opens a SpiderURLListResultsPanel on the first
 * filter's list and handles the panel's actions. A combo-box event switches the filter, syncs the
 * crawl overview tree and shows the new list, while any other source exports the current filter's
 * list. selectedIndex and selectedFilter hold that current filter, and mode, reset and config
 * changes pass straight to the panel.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

import seo.spider.ui.list.SpiderURLListTableModel;

public final class OverviewTab implements ActionListener, UIModeListener
{
	/**
	 * Logs under the Tabs class name, so these messages share that logger.
	 */
	static final Logger logger = Logger.getLogger(Tabs.class.getName());
	final seo.spider.seoelements.OverviewTab 	seoElements;
	final SpiderURLListResultsPanel 			resultsPanel;
	private final ResultsExporter 				uiManager;
	private final TreeNavigator			treeSelectionMgr;
	final UIModeConfig							filter;
	int 										selectedIndex;
	String 										selectedFilter;
	
	public OverviewTab(	final ResultsExporter uiManager, 
						final seo.spider.seoelements.OverviewTab seoElements, 
						final DetailsPanel detailsPanel, 
						final SpiderControlPanel controlPanel, 
						final TreeNavigator treeSelectionMgr,
						final UIModeConfig filter) 
	{
		this.uiManager = uiManager;
		this.seoElements = seoElements;
		this.filter = filter;
		this.treeSelectionMgr = treeSelectionMgr;
		String[] displayNames = this.seoElements.getDisplayNames();
		selectedIndex = 0;
		// Display names must not be empty, or index 0 throws.
		selectedFilter = displayNames[selectedIndex];
		
        resultsPanel = new SpiderURLListResultsPanel(	this.seoElements.getListAt(selectedIndex), 
        												displayNames,
        												ComboChangeFilter.of(this),
        												detailsPanel, 
        												uiManager, 
        												controlPanel,
        												filter);
	}
	public final void actionPerformed(ActionEvent e)
    {
        if(e.getSource() instanceof JComboBox)
        {
            JComboBox combobox = (JComboBox)e.getSource();
            selectedIndex = combobox.getSelectedIndex();
            selectedFilter = (String)combobox.getSelectedItem();
            treeSelectionMgr.selectItem(seoElements.getTitle(), selectedFilter);
            logger.info("Setting tab " + seoElements.getTitle() + " to display filter " + selectedFilter);
            // The list is shown with the UIModeConfig given at construction.
            resultsPanel.refreshView(seoElements.getListAt(selectedIndex), filter);
        }
        else
        {
            // Exports the current filter's list under its label and display label, wrapped in a
            // fresh table model.
            uiManager.exportResults(seoElements.getLabel(selectedIndex), 
            						seoElements.getDisplayLabel(selectedIndex),
            						new SpiderURLListTableModel(seoElements.getListAt(selectedIndex)));
        }
    }
	public final void onModeChanged(boolean enabled)
	{
		resultsPanel.onModeChanged(enabled);
	}
	public final void onReset()
	{
		resultsPanel.onReset();
	}
	public final void onConfigChanged(final UIModeConfig config)
	{
		resultsPanel.onConfigChanged(config);
	}
}
