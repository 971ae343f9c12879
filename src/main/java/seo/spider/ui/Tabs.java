/*
 * Shows one Swing tab per crawl-overview element that the current UIModeConfig allows, and maps
 * each tab index to its ui OverviewTab view in mViewMap. onConfigChanged rebuilds every tab, mode
 * and reset events pass to all views and switch their export buttons, and selecting a tab
 * refreshes its table and moves the crawl overview tree to the matching path.
 * mCrawlOverviewTreeSelectionMgr is not set here and must be assigned before tabs are built or
 * selected.
 */
package seo.spider.ui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import seo.spider.results.ResultsManager;

public class Tabs extends JPanel implements ActionListener, ChangeListener, UIModeListener
{
	private static final Logger logger = Logger.getLogger(Tabs.class.getName());
	private static final long serialVersionUID = 1L;
	
	private final ResultsManager mResults;
	private final ResultsExporter mUIManager;
	private final DetailsPanel mDetailsPanel;
	private final SpiderControlPanel mControlPanel;
	TreeNavigator mCrawlOverviewTreeSelectionMgr;
	/**
	 * Keys are Integer tab indexes, valid only until the next rebuild.
	 */
	Map mViewMap;
	JTabbedPane mTabbedPane;
	
	public Tabs(	final ResultsManager results, 
					final ResultsExporter uiManager, 
					final DetailsPanel detailsPanel, 
					final SpiderControlPanel controlPanel)
	{
		super(new GridLayout(1, 1));
        
		mResults = results;
		mUIManager = uiManager;
		mDetailsPanel = detailsPanel;
		mControlPanel = controlPanel;
		mViewMap = new HashMap();
		mTabbedPane = new JTabbedPane();
		mTabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        // stateChanged also fires while onConfigChanged removes and adds tabs, but it finds no map
        // entry then, because each entry is put only after its addTab.
        mTabbedPane.addChangeListener(this);
        add(mTabbedPane);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		logger.info(e.toString());
	}
	/**
	 * Selects the first tab whose title matches exactly; with no match the selection stays as it
	 * was.
	 */
	public final void selectTabByTitle(String tabTitle)
	{
		for (int i = 0; i < mTabbedPane.getTabCount(); i++)
		{
			String title = mTabbedPane.getTitleAt(i);
			if (title.equals(tabTitle))
			{
				mTabbedPane.setSelectedIndex(i);
				break;
			} // if
		} // for
	}
	@Override
	public final void onConfigChanged(final UIModeConfig config)
	{
		mViewMap.clear();
		mTabbedPane.removeAll();
		List<seo.spider.seoelements.OverviewTab> uiList = (List<seo.spider.seoelements.OverviewTab>) mResults.getActiveElements();
        for (seo.spider.seoelements.OverviewTab ot : uiList)
        {
        	if (config.isElementAllowed(ot.getTitle()))
        	{
        		OverviewTab overviewPane = new OverviewTab(mUIManager, ot, mDetailsPanel, mControlPanel, mCrawlOverviewTreeSelectionMgr, config);
        		mTabbedPane.addTab(ot.getTitle(), overviewPane.resultsPanel);
        		// The key is the index just added, so keys match tab positions: if only the 2nd
        		// and 4th elements are allowed, they become tabs 0 and 1.
        		mViewMap.put(mTabbedPane.getTabCount() - 1, overviewPane);
        	}
        }
	}
	@Override
	public final void onModeChanged(boolean enabled) 
	{
		// Export buttons are disabled on every mode change, whatever the value of enabled; only
		// onReset enables them again.
		setExportButtonsEnabled(false);
		Collection<OverviewTab> values = mViewMap.values();
		for (OverviewTab ot : values) 
		{
			ot.onModeChanged(enabled);
		}
	}
	@Override
	public final void onReset() 
	{
		setExportButtonsEnabled(true);
		Collection<OverviewTab> values = mViewMap.values(); 
		for (OverviewTab ot : values) 
		{
			ot.onReset();
		}
	}
	@Override
	public void stateChanged(ChangeEvent e) 
	{
		int selectedIndex = mTabbedPane.getSelectedIndex();
		// With no tabs the index is -1, which is never a key, so nothing happens.
		if (mViewMap.containsKey(selectedIndex))
		{
			logger.info("User selected tab " + mTabbedPane.getTitleAt(selectedIndex));
			OverviewTab viewItem = (OverviewTab)mViewMap.get(selectedIndex);
			viewItem.resultsPanel.mTableTypeStrategy.refresh();
			// keep the crawl overview tree in step with the selected tab
			mCrawlOverviewTreeSelectionMgr.selectPath(new String[] { "Root", mCrawlOverviewTreeSelectionMgr.rootName, mTabbedPane.getTitleAt(selectedIndex)}); 
		}
	}
	private void setExportButtonsEnabled(boolean enabled)
	{
		Set<Integer> keys = mViewMap.keySet(); 
		for (Integer integer : keys) 
		{
			OverviewTab tab = (OverviewTab)mViewMap.get(integer);
			tab.resultsPanel.mExportButton.setEnabled(enabled);
		}
	}
}
