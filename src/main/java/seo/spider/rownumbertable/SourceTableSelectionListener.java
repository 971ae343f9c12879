/*
 * Clears the target table's selection whenever the source table's selection changes, unless every
 * source column is selected, which is treated as select-all; e.g. with 5 of 5 columns selected the
 * target keeps its selection, and with 3 of 5 it is cleared.
 */
package seo.spider.rownumbertable;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Deselects the target table when the source table changes in any way except
 * global selection
 */
public final class SourceTableSelectionListener
  implements ListSelectionListener
{
  private JTable targetTable;
  private JTable sourceTable;
  
  public SourceTableSelectionListener(JTable sourceTable, JTable targetTable)
  {
    this.sourceTable = sourceTable;
    this.targetTable = targetTable;
  }
  
  @Override
  public final void valueChanged(ListSelectionEvent e)
  {
    boolean selectAllIsPressed = this.sourceTable.getSelectedColumnCount() == this.sourceTable.getColumnCount();
    if (!selectAllIsPressed) {
      this.targetTable.clearSelection();
    }
  }
}
