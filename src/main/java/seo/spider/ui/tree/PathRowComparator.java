/*
 * Row comparator for the tree-table sort that keeps rows grouped by tree path. An ancestor always
 * comes before its descendants. Siblings are ordered by the sorted column's values, in either
 * direction. Rows in different branches are compared through their ancestors that are siblings of
 * each other, using RowMappings from treeTable.rowMappings, so it works only while sortAndFilter
 * has that map set.
 */
package seo.spider.ui.tree;

import java.util.Comparator;

import javax.swing.tree.TreePath;

import org.netbeans.swing.etable.ETable;
import org.netbeans.swing.etable.ETableColumn;

final class PathRowComparator implements Comparator {

  private boolean ascending = true;
  //Compares two rows by the sorted column's values.
  private ETableColumn.RowComparator columnComparator;
  private SpiderURLTreeTable treeTable;


  public PathRowComparator(final SpiderURLTreeTable treeTable, final int modelIndex, final boolean ascending) {
    this.treeTable = treeTable;
    this.ascending = ascending;
    // A RowComparator for the given model column, built on an extra column instance only to reach
    // the inner class.
    columnComparator = (new ETableColumn(null)).new RowComparator(modelIndex);
  }


  private int compareMappings(ETable.RowMapping o1, ETable.RowMapping o2) {
    // Each pass either returns or swaps the two mappings for those of sibling ancestors and
    // compares again.
    while (true) {
      int index1 = o1.getModelRowIndex();
      int index2 = o2.getModelRowIndex();

      if (index1 == index2) {
        return 0;
      } else {
        TreePath p1 = treeTable.getLayoutCache().getPathForRow(index1);
        TreePath p2 = treeTable.getLayoutCache().getPathForRow(index2);

        // Rows without a layout path sort before rows with one.
        if (p1 == null) {
          return (p2 == null) ? 0 : -1;
        }
            
        if (p2 == null) {
          return 1;
        }

        // isDescendant(p2) is true when p2 lies under p1, so the ancestor sorts first.
        if (p1.isDescendant(p2)) {
            return -1;
        } else if (p2.isDescendant(p1)) {
            return 1;
        }

        boolean reRootP1 = false;
              boolean reRootP2 = false;
        
        TreePath parent1 = p1.getParentPath();
        TreePath parent2 = p2.getParentPath();
              
        if (parent1 != null && parent2 != null && parent1.equals(parent2) && treeTable.getOutlineModel().isLeaf(p1.getLastPathComponent()) && treeTable.getOutlineModel().isLeaf(p2.getLastPathComponent())) {
          //Both paths are leaves with the same parent.
          //Compare the rows directly with the column's comparator.
          if (ascending) {
            return columnComparator.compare(o1, o2);
          } else {
            return -columnComparator.compare(o1, o2);
          }
        } else {
          //re-root the deeper node
          while (p1.getPathCount() < p2.getPathCount()) {
            reRootP2 = true;
            p2 = p2.getParentPath();
          }
          while (p1.getPathCount() > p2.getPathCount()) {
            reRootP1 = true;
            p1 = p1.getParentPath();
          }
        }

        TreePath p1_ = p1.getParentPath();
        TreePath p2_ = p2.getParentPath();

        // Climbs both paths together until they share a parent, giving the two ancestors that are
        // siblings.
        while (p1_ != null && p2_ != null && !p1_.equals(p2_)) {
          p1 = p1_;
          p2 = p2_;
          p1_ = p1.getParentPath();
          p2_ = p2.getParentPath();
          reRootP1 = true;
          reRootP2 = true;
        }

        // No trimming or climbing means the rows are already siblings, so the column value
        // decides.
        if (!reRootP1 && !reRootP2) {
          //Siblings - compare only the nodes associated with the
          //last paths - no iteration over subtrees needed
          if (ascending) {
            return columnComparator.compare(o1, o2);
          } else {
            return -columnComparator.compare(o1, o2);
          }
        }

        // Example: "/a/x" against "/b/y" climbs to "/a/" and "/b/", whose mappings are then
        // compared on the next pass.
        o1 = (ETable.RowMapping) treeTable.rowMappings.get(p1);
        o2 = (ETable.RowMapping) treeTable.rowMappings.get(p2);
              
        if (o1 == null) {
          return o2 == null ? 0 : -1;
        }
        
        if (o2 == null) {
          return 1;
        }
      }
    }
  }
  
  
  @Override
  public final int compare(final Object o1, final Object o2) {
    return compareMappings((ETable.RowMapping)o1, (ETable.RowMapping)o2);
  }
}
