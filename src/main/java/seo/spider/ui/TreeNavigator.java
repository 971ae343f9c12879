/*
 * Selects an overview tree node named by a path of labels and scrolls it into view, unless
 * suppressed is set. The constructor does not set tree, so it must be assigned before selectPath
 * runs.
 */
package seo.spider.ui;

import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import seo.spider.columndata.ColumnDataUtils;

/** Puts tree focus on a node for the overview tab */
public final class TreeNavigator {
  /** controller for the tab navigation of the application */
  Tabs tabs;

  /** the tree to handle focus for */
  JTree tree;

  /** the top level crawl overview node */
  final String rootName;

  /**
   * A disabled flag that doesn't allow this object to put focus on the tree.
   */
  boolean suppressed;

  /** Controls graphs behaviour */
  OverviewPaneView graphs;

  /**
   * @param tabs an object to control the overall tab navigation.
   * @param graphsView an object to manipulate graphs views
   * @param rootName the node that represents the entire crawl
   */
  TreeNavigator(final Tabs tabs, final OverviewPaneView graphsView, final String rootName) {
    this.tabs = tabs;
    this.graphs = graphsView;
    this.rootName = rootName;
    suppressed = false;
  }

  /**
   * Put focus on the tree node below the given category node.
   * 
   * @param tab a category node name
   * @param node a tree node name
   */
  public final void selectItem(final String tab, final String node) {
    // The path always starts at a node labelled Root, followed by the crawl node, the category and
    // then the node label.
    String[] path = new String[]{"Root", rootName, tab, node};
    selectPath(path);
  }

  /**
   * Put focus on a node specified by the given path
   * 
   * @param path an array of node names from root to the node.
   */
  void selectPath(final String[] path) {
    // While suppressed is true, neither the selection nor the scroll position changes.
    if (suppressed) {
      return;
    }
    final TreeModel model = tree.getModel();
    // ColumnDataUtils matches the labels level by level, starting from the model root. The
    // resulting path is both selected and scrolled into view.
    final TreePath treePath = ColumnDataUtils.findTreePath(model.getRoot(), Arrays.asList(path));
    tree.setSelectionPath(treePath);
    tree.scrollPathToVisible(treePath);
  }
}
