/*
 * Copies every expand and collapse from the table into the node's TreeNodeInfo.expanded flag, so
 * reexpandNode can later restore the user's view.
 */
package seo.spider.ui.tree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import seo.spider.columndata.ColumnDataUtils;

final class ExpandStateListener implements TreeExpansionListener {
  ExpandStateListener(final SpiderURLTreeTable treeTable) {
  }


  private static void setNodeExpanded(final TreeExpansionEvent event, final boolean expanded) {
    
    final TreePath path = event.getPath();

    // Get the node that was expanded/collapsed:
    final MutableTreeNode treeNode = (MutableTreeNode)path.getLastPathComponent();
    
    // The last path component is the node that changed; its flag follows the event.
    ColumnDataUtils.getNodeData(treeNode).expanded = expanded;
  }
  
  
  // TreeExpansionListener implementation - - - - - - - - - - - - - - - - - - -

  @Override
  public final void treeExpanded(final TreeExpansionEvent event) {
    setNodeExpanded(event, true);
  }
  
  
  @Override
  public final void treeCollapsed(final TreeExpansionEvent event) {
    setNodeExpanded(event, false);
  }
}
