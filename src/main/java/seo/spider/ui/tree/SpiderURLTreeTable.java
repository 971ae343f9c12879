/*
 * An Outline tree-table of crawled URLs whose tree nodes carry a TreeNodeInfo read through
 * ColumnDataUtils.getNodeData. The expand helpers keep each node's expanded flag and the table's
 * real expansion in step, so flags set off-screen can be applied later by reexpandNode. The quick
 * filter checks every column except the tree column. Sorting puts the filtered model rows in
 * PathRowComparator order, which keeps each subtree under its parent; the comparator reads
 * rowMappings, which is filled only while sortAndFilter runs.
 */
package seo.spider.ui.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.etable.QuickFilter;
import org.netbeans.swing.outline.Outline;

import seo.spider.columndata.ColumnDataUtils;

public class SpiderURLTreeTable extends Outline {

  private static final long serialVersionUID = 1L;

  /**
   * Map from TreePath to RowMapping, non-null only inside the synchronized sort in sortAndFilter;
   * PathRowComparator looks up ancestor rows in it, so it must not be used as a comparator outside
   * that window.
   */
  transient Map rowMappings = null;
  private final transient Object rowMappingLock = new Object();

  /**
   * While false, sortAndFilter returns at once and keeps the previous permutations;
   * TreeTableLoader clears it during a bulk load and sets it again afterwards.
   */
  boolean mEnableSorting = true;

  public SpiderURLTreeTable() {
    setRenderDataProvider(new TreeRenderDataProvider());
  }

  /**
   * Calls super.createColumn, not the override below, so the returned column has the superclass
   * behaviour and not MyOutlineColumn's path-grouped comparator.
   */
  public final TableColumn createSizedColumn(final int modelIndex, final int width) {
    final TableColumn column = super.createColumn(modelIndex);
    column.setPreferredWidth(width);
    return column;
  }

  /**
   * Expands the row in the view and records the flag, so a later reexpandNode restores it.
   */
  public final void expandNode(final DefaultMutableTreeNode node) {
    this.expandPath(new TreePath(node.getPath()));
    ColumnDataUtils.getNodeData(node).expanded = true;
  }
  

  /**
   * Expand the given node and all its directory descendants.
   */
  public final void expandAllNodes(final DefaultMutableTreeNode parentNode)
  {
    for (int i = 0; i < parentNode.getChildCount(); i++)
    {
      final TreeNode childNode = parentNode.getChildAt(i);
      if (ColumnDataUtils.getNodeData(childNode).isDirectory()) {
        expandAllNodes((DefaultMutableTreeNode)childNode);
      }
    }
    
    // Descendant directories are expanded before the parent; non-directory children are skipped
    // because they have no children to show.
    expandNode(parentNode);
  }
    
    
  /**
   * Re-expand the given node and its directory descendants that are marked as expanded.
   */
  public final void reexpandNode(final DefaultMutableTreeNode parentNode)
  {
    // Descent stops at any node whose flag is false, which is collapsed in the view, so flagged
    // directories under it stay hidden until that ancestor is flagged again.
    if (ColumnDataUtils.getNodeData(parentNode).expanded) {
      for (int i = 0; i < parentNode.getChildCount(); i++)
      {
        final TreeNode childNode = parentNode.getChildAt(i);
        if (ColumnDataUtils.getNodeData(childNode).isDirectory()) {
          reexpandNode((DefaultMutableTreeNode)childNode);
        }
      }
      
      if (ColumnDataUtils.getNodeData(parentNode).expanded) {
        expandPath(new TreePath(parentNode.getPath()));
      }
    } else {
      collapsePath(new TreePath(parentNode.getPath()));
    }
  }  
  
  
  /**
   * Only sets flags, with no view change; reexpandNode applies them. With level 5 the root and
   * four levels of directories below it are flagged, and the directories at level 0 are not.
   * Existing flags are never cleared here.
   */
  public final void expandToLevel(final DefaultMutableTreeNode node, final int level) {

    if (level > 0)
    {
      for (int i = 0; i < node.getChildCount(); i++)
      {
        final TreeNode childNode = node.getChildAt(i);
        if (ColumnDataUtils.getNodeData(childNode).isDirectory()) {
          expandToLevel((DefaultMutableTreeNode)childNode, level - 1);
        }
      }
      ColumnDataUtils.getNodeData(node).expanded = true;
    }
  }  
  
  
  /**
   * Sets the flag on this node and every directory beneath it without touching the view.
   */
  public final void setExpandedRecursive(final DefaultMutableTreeNode node, final boolean expanded) {
        
    for (int i = 0; i < node.getChildCount(); i++)
    {
      final TreeNode childNode = node.getChildAt(i);
      if (ColumnDataUtils.getNodeData(childNode).isDirectory()) {
        setExpandedRecursive((DefaultMutableTreeNode)childNode, expanded);
      }
    }
    ColumnDataUtils.getNodeData(node).expanded = expanded;
  }  
      
    
  public final DefaultMutableTreeNode getSelectedNode() {
    return (DefaultMutableTreeNode)this.getValueAt(this.getSelectedRow(), 0);
  }

  public final DefaultMutableTreeNode getRootNode() {
    return (DefaultMutableTreeNode) this.getOutlineModel().getRoot();
  }

  
  @Override
  protected boolean acceptByQuickFilter(final TableModel model, final int modelRow)
  {
      // Quick filtering is treated as off when either the column index or the filter object is
      // unset.
      if (getQuickFilterColumn() == -1 || getQuickFilterObject() == null) {
          // Quick filtering is not active:
          return true;
      }
      boolean retValue = false;
      QuickFilter filter = (QuickFilter)getQuickFilterObject();
      // Skip column 0 which is the Tree column.
      for (int i = 1; i < model.getColumnCount(); i++) {
          Object value = model.getValueAt(modelRow, i);
          if (value != null) {
              if (getQuickFilterObject() instanceof QuickFilter) {
                  if (filter.accept(value.toString()) || value.equals(getQuickFilterObject())) {
                      retValue = true;
                      break;
                  }
              }
          }
      }
      return retValue;
  }
  
  
  @SuppressWarnings("unchecked")
  @Override
  protected void sortAndFilter()
  {
    // TreeTableLoader turns this off while it adds nodes in bulk.
    if (mEnableSorting) {
      
      final SpiderURLTreeTable outline = this;
  
      TableColumnModel columnModel = getColumnModel();
      if (columnModel instanceof ETableColumnModel) {
        ETableColumnModel etcm = (ETableColumnModel)columnModel;
        final Comparator comparator = etcm.getComparator();
        // With no sort column there is no comparator, and the existing permutations are left as
        // they are.
        if (comparator != null) { //if there is something to do...
          final TableModel _model = getModel();
          final int rows = _model.getRowCount();
          List mappingList = new ArrayList();
          synchronized (rowMappingLock) {
            if (rowMappings != null) {
              //A sort is already in progress, so skip this one.
              return;
            } else {
              //Map each visible path to its row mapping so the comparator can
              //look up the rows of ancestor paths while sorting.
              Map rm = new HashMap();
      
              // Only rows that pass the quick filter are sorted; the rejected rows have no place
              // in sortingPermutation.
              for (int i = 0; i < rows; i++) {
                if (outline.acceptByQuickFilter(_model, i)) {
                  // Keyed by layout-cache path so the comparator can find the RowMapping of any
                  // ancestor row.
                  TreePath p = outline.getLayoutCache().getPathForRow(i);
                  RowMapping mapping = new RowMapping(i, _model, outline);
                  rm.put(p, mapping);
                  mappingList.add(mapping);
                }
              }
              rowMappings = rm;
            
              Collections.sort(mappingList, comparator);
     
              //Sorting done -- release the path lookup.
              rowMappings = null;
            }
          }
          // sPerm maps view index to model row and invPerm maps model row to view index; with rows
          // 0 to 2, row 1 filtered out and sorted order [2, 0], sPerm is {2, 0}, invPerm[2] is 0
          // and invPerm[0] is 1.
          int[] sPerm = new int[mappingList.size()];
          int[] invPerm = new int[rows];
          
          for (int i=0; i < sPerm.length; i++) {
            RowMapping mapping = (RowMapping) mappingList.get(i);
            int index = mapping.getModelRowIndex();
            sPerm[i] = index;
            invPerm[index] = i;
          }
          sortingPermutation = sPerm;
          inverseSortingPermutation = invPerm;
        }
      }
    }
  }
  
  
  @Override
  protected TableColumn createColumn(final int modelIndex) {
    // Every column the table creates on its own gets the path-grouping row comparator.
    return new MyOutlineColumn(modelIndex);
  }

  
  public class MyOutlineColumn extends Outline.OutlineColumn {
    private static final long serialVersionUID = 1L;
  
    public MyOutlineColumn(final int modelIndex) {

      super(modelIndex);
    }

    //Returns a comparator that keeps rows grouped by their tree paths.
    @Override
    protected Comparator getRowComparator(final int column, final boolean sortAscending) {
      return new PathRowComparator(SpiderURLTreeTable.this, column, sortAscending);
    }
    
    
  }
}
