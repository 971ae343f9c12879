/*
 * Reacts to overview tree selections. A group leaf switches to its category's results tab, sets
 * that tab's filter to the group label and shows the category graph. A category node opens its tab
 * and graph, and any node outside the crawl node clears the graphs.
 */
package seo.spider.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.seoelements.OverviewTab;

/** Updates the graphs and the selected tab as the user clicks on different nodes of the tree */
final class TreeSelectionHandler implements TreeSelectionListener {
  /** tab controller */
  private TreeNavigator owner;

  /** @param treeNavigator a tree navigator */
  TreeSelectionHandler(final TreeNavigator treeNavigator) {
    this.owner = treeNavigator;
  }

  @Override
  public final void valueChanged(final TreeSelectionEvent e) {
    final TreeNavigator navigator = owner;
    final DefaultMutableTreeNode node = (DefaultMutableTreeNode)
            navigator.tree.getLastSelectedPathComponent();
    // No node is selected when the selection has been cleared.
    if (node == null) { return; }
    // A node counts as under the crawl node when the second element of its path reads rootName. A
    // depth above two leaves out the crawl node itself.
    boolean urlgroupnode = node.getPath().length > 2 && node.getPath()[1].toString()
            .equals(navigator.rootName);
    if (urlgroupnode) {
      // Leaves under a category must carry UrlGroupNode user objects, or the cast fails.
      if (node.isLeaf()) { // group node
        UrlGroupNode group = (UrlGroupNode)
                node.getUserObject();
        String tabtitle = group.group.getTitle();
        String label = group.getLabel();
        navigator.tabs.selectTabByTitle(tabtitle);
        // The tab just chosen by title is looked up by its index in mViewMap, which holds the ui
        // OverviewTab views. Its filter combo then takes the group label.
        seo.spider.ui.OverviewTab tab = (seo.spider.ui.OverviewTab) navigator.tabs.mViewMap
                .get(navigator.tabs.mTabbedPane.getSelectedIndex());
        tab.resultsPanel.mFilters.setSelectedItem(label);
        navigator.graphs.showCategory((DefaultMutableTreeNode)
                node.getParent());
      } else {
        if (node.getUserObject() instanceof OverviewTab) {
          // Category node
          OverviewTab category = (OverviewTab)
                  node.getUserObject();
          navigator.tabs.selectTabByTitle(category.getTitle());
          navigator.graphs.showCategory(node);
        }
      }
    } else {
      navigator.graphs.clear();
    }
  }
}
