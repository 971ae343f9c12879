/*
 * Rebuilds a SpiderURLListResultsPanel's results view when the view combo box changes. The old
 * scroll pane is removed, a list or tree view strategy is built from the panel's shared
 * components, and a new scroll pane for the panel's URL list is added in the centre.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import seo.spider.ui.list.SpiderUrlListView;
import seo.spider.ui.tree.SpiderURLTreeView;

/**
 * Listener to handle the switching of the views for the results panels.
 */
final class TableViewSwitchListener implements ActionListener
{
   private SpiderURLListResultsPanel mPanel;

   /**
    * Constructor.
    *
    * @param panel the parent panel for the results views
    */
   TableViewSwitchListener(final SpiderURLListResultsPanel panel)
   {
      mPanel = panel;
   }

   @Override
   public final void actionPerformed(final ActionEvent e)
   {
      // The old pane must be removed first, because mScrollPane is reassigned below and the old
      // pane would no longer be reachable.
      mPanel.remove(mPanel.mScrollPane);

      JComboBox cb = (JComboBox) e.getSource();
      String viewType = cb.getSelectedItem().toString();
      SpiderURLListResultsPanel.LOG.info("Switching to " + viewType + " view");
      // Only the exact item "List" selects the list view; any other selection falls through to the
      // tree view.
      if ("List".equals(viewType))
      {
         mPanel.mTableTypeStrategy = new SpiderUrlListView(mPanel.mSearchText, mPanel.mDetailsPanel, mPanel.mResultsUIManager, mPanel.mControlPanel, mPanel.mTotalLabel);
      }
      else
      {
         mPanel.mTableTypeStrategy = new SpiderURLTreeView(mPanel.mSearchText, mPanel.mDetailsPanel, mPanel.mResultsUIManager, mPanel.mControlPanel, mPanel.mTotalLabel);
      }

      mPanel.mScrollPane = mPanel.createScrollPane(mPanel.mSpiderURLList, mPanel.mUIModeConfig);
      mPanel.add(mPanel.mScrollPane, BorderLayout.CENTER);
      mPanel.doLayout();
   }
}
