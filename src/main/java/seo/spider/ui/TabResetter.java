/*
 * Resets every tab registered in Tabs.mViewMap. Each OverviewTab's results panel is refilled from
 * its result set using the tab's current filter, and its filter combo box is rebuilt from the
 * result set's filter names, keeping the selected index. mCrawlOverviewTreeSelectionMgr is
 * suppressed while the tabs change, and the details panel is cleared at the end.
 */
package seo.spider.ui;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

/**
* Class used to reset the tabs and clear the details panel.
*/
public final class TabResetter implements TabResetListener
{
        /** Reference to the tabs. */
        private Tabs mTabs;

        /** A reference to the details panel. */
        private DetailsPanel mDetailsPanel;

        /**
         * Create the resetter.
         * 
         * @param tabs
         *                the tabs
         * @param detailsPanel
         *                the details panel
         */
        public TabResetter(final Tabs tabs, final DetailsPanel detailsPanel)
        {
                mTabs = tabs;
                mDetailsPanel = detailsPanel;
        }

        @Override
        public final void resetTabs()
        {
                // suppress tree selection changes
                if (mTabs.mCrawlOverviewTreeSelectionMgr != null)
                {
                        // The flag is raised before the first panel or combo box changes and
                        // lowered only after the last, so it covers every change the loop makes.
                        mTabs.mCrawlOverviewTreeSelectionMgr.suppressed = true;
                }

                // trigger reset of each tab
                for (Iterator iter = mTabs.mViewMap.keySet().iterator(); iter.hasNext();)
                {
                        Integer nextKey = (Integer) iter.next();
                        final OverviewTab state = (OverviewTab) mTabs.mViewMap.get(nextKey);
                        OverviewTab.logger.info("Resetting tab " + state.seoElements.getTitle() + " to display filter " + state.selectedFilter);

                        // refresh the view with the data model as of now.
                        state.resultsPanel.refreshView(state.seoElements.getListAt(state.selectedIndex), state.filter);

                        // Now refresh the filter drop down.
                        SpiderURLListResultsPanel resultsPanel = state.resultsPanel;
                        // The selected index is read before setModel and put back afterwards, so
                        // it keeps the position, not the name: if the filter names change order, a
                        // different filter ends up selected, and an index at or beyond the new
                        // list's size makes setSelectedIndex throw IllegalArgumentException.
                        String[] choices = state.seoElements.getDisplayNames();
                        // remember the index of the last filter the user selected
                        int index = resultsPanel.mFilters.getSelectedIndex();

                        // update the combobox
                        resultsPanel.mFilters.setModel(new DefaultComboBoxModel<>(choices));

                        // and restore the selection
                        resultsPanel.mFilters.setSelectedIndex(index);
                }

                // re-enable tree selection changes
                if (mTabs.mCrawlOverviewTreeSelectionMgr != null)
                {
                        // The details panel is cleared after all tabs are refilled, so values
                        // shown from a selection made before the reset do not remain.
                        mTabs.mCrawlOverviewTreeSelectionMgr.suppressed = false;
                }

                // Clear the details panel of previously selected values
                mDetailsPanel.clearAll();
        }
}
