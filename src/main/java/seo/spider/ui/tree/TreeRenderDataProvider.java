/*
 * Supplies the tree column's tooltip and icon. Tooltips give the node depth, plus the child count
 * for directories. Only directories with no children get the closed-folder icon; the other hooks
 * return null or false.
 */
package seo.spider.ui.tree;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

import org.netbeans.swing.outline.RenderDataProvider;

import seo.spider.columndata.ColumnDataUtils;

final class TreeRenderDataProvider implements RenderDataProvider {
  
  @Override
  public final String getDisplayName(final Object obj) {
    return null;
  }

  @Override
  public final boolean isHtmlDisplayName(final Object obj) {
    return false;
  }

  @Override
  public final Color getBackground(final Object obj) {
    return null;
  }

  @Override
  public final Color getForeground(final Object obj) {
    return null;
  }

  @Override
  public final String getTooltipText(final Object obj) {
    final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)obj;
    final TreeNodeInfo nodeData = ColumnDataUtils.getNodeData(treeNode);
    // Example result for a directory: "Level: 2, Children: 3".
    String tooltip = "Level: " + ColumnDataUtils.getNodeDepth(treeNode);

    if (nodeData.isDirectory()) {
      tooltip += ", Children: " + treeNode.getChildCount();
    }

    return tooltip;
  }

  @Override
  public final Icon getIcon(final Object obj) {
    Icon icon = null;
          
    DefaultMutableTreeNode treeNode = ((DefaultMutableTreeNode)obj);

    // A directory with no children would otherwise show no folder icon, so this one is taken from
    // the look and feel.
    if (ColumnDataUtils.getNodeData(treeNode).isDirectory() && treeNode.getChildCount() == 0) {
      icon = (Icon) UIManager.get("Tree.closedIcon");
    }

    return icon;
  }
}
