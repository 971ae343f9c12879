/*
 * Refreshes the crawl overview each time an action fires. It marks every tree node changed so
 * labels and counts are redrawn, repaints the three tables and recomputes the average response
 * time. It then refreshes only the graph of the currently selected tab. All of this reads state
 * held on the shared pane.
 */
package seo.spider.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import seo.spider.results.SearchResultsStats;
import seo.spider.seoelements.OverviewTab;

/**
 * Refresh behaviour
 */
final class OverviewRefreshListener implements ActionListener {
  /** A formatter to display number format**/
  private final NumberFormat format;
  
  private CrawlOverviewPane pane;

  /**
   * Create a new refresh listener for the overview pane
   */
  public OverviewRefreshListener(CrawlOverviewPane pane) {
    this.pane = pane; 
    // Two fixed decimals, so an average of 1234 ms divided by 1000 shows as 1.23.
    this.format = new DecimalFormat("0.00");
  }

  /**
   * Refreshes the tree nodes, the tables, the average response time and the
   * graph of the selected tab.
   */
  @Override
  public final void actionPerformed(final ActionEvent event) {
    CrawlOverviewPane pane = this.pane;
    if (pane.tree != null) {
      DefaultTreeModel model = (DefaultTreeModel) pane.tree
              .getModel();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) model
              .getRoot();
      // Depth-first order visits children before parents, and nodeChanged on each node makes the
      // tree ask again for every node's text.
      Enumeration enumer = root.depthFirstEnumeration();
      while (enumer.hasMoreElements()) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumer
                .nextElement();
        model.nodeChanged(node);
      }

      // Repaint tables
      pane.depthTable.repaint();
      pane.topLinksTable.repaint();
      pane.responseTimesTable.repaint();
      
      // Average response time
      SearchResultsStats results = pane.spiderResults.getStats();
      int crawled = results.getCrawledCount();
      int avg = 0;
      if (crawled != 0) {
        // The average is rounded to whole milliseconds: a totalTime of 2500 over 3 crawled gives
        // 833, shown as 0.83 secs. The zero check keeps the average at 0 before anything is
        // crawled.
        avg = Math.round((float) results.totalTime
                          / (float) results.getCrawledCount());
      }
      pane.avgResponseTimeLabel.setText("Average Response Time: "
                                               + format.format(avg / 1000.0f) + " secs");
      
      final Component component = pane.tabbedPane.getSelectedComponent();
      if (component.equals(pane.responseTimes)) {
        pane.graphs.refreshResponseTimes();
      } else if (component.equals(pane.siteStructure)) {
        pane.graphs.refreshSiteStructure();
      } else if (component.equals(pane.overview)) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) pane.tree
                .getLastSelectedPathComponent();
        OverviewPaneView paneView = pane.graphs;
        // A group node's graph belongs to its parent category, so that selection is lifted one
        // level. Category nodes and other user objects pass through unchanged, and no selection
        // passes null.
        DefaultMutableTreeNode graphNode = node;
        if (graphNode == null) {
          graphNode = null;
        } else if (graphNode.getUserObject() instanceof OverviewTab) {
          graphNode = node;
        } else if (graphNode.getUserObject() instanceof UrlGroupNode) {
          graphNode = ((DefaultMutableTreeNode) node
                  .getParent());
        }
        paneView.refreshCategory(graphNode);
      }
    }
  }
}
