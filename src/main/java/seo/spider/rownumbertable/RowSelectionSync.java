/*
 * Mirrors the row selection of a row number table onto a data table and keeps the data table
 * scrolled to rows dragged over in the number table. On each selection event it snapshots both
 * tables' selected rows and selects every data table column, so whole rows show as selected. It
 * then adds the rows only the number table has and removes those only the data table has. The
 * constructor registers only the mouse-motion listener; valueChanged runs only once the instance
 * is also added as a selection listener.
 */
package seo.spider.rownumbertable;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Synchronises rows selections etc
 */
public class RowSelectionSync
  implements MouseMotionListener, ListSelectionListener
{
  private static final Logger log = Logger.getLogger(RowSelectionSync.class.getName());
  private JTable rowNumberTable;
  private JTable dataTable;
  
  public RowSelectionSync(JTable rowNumberTable, JTable dataTable)
  {
    this.rowNumberTable = rowNumberTable;
    this.dataTable = dataTable;
    this.rowNumberTable.addMouseMotionListener(this);
  }
  
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    // Both selections are copied into sets before any change, so the add and remove passes compare
    // against the state at event time rather than a selection they are editing.
    Set<Integer> selectedInDataTable = toSet(this.dataTable.getSelectedRows());
    Set<Integer> selectedInRowNumberTable = toSet(this.rowNumberTable.getSelectedRows());
    
    log.debug("data table selection:       " + selectedInDataTable);
    log.debug("row number table selection: " + selectedInRowNumberTable);
    
    int lastColumnIndex = this.dataTable.getModel().getColumnCount() - 1;
    // Selecting every column makes each synced row appear as a full-row selection.
    this.dataTable.setColumnSelectionInterval(0, lastColumnIndex);
    
    // After both passes the data table's selected rows equal the number table's; e.g. number rows
    // {1,2,3} against data rows {2,5} select 1 and 3 and deselect 5.
    selectMissingRows(selectedInRowNumberTable, selectedInDataTable);
    deselectMissingRows(selectedInRowNumberTable, selectedInDataTable);
  }
  
  @Override
  public void mouseDragged(MouseEvent e)
  {
    int row = this.rowNumberTable.rowAtPoint(e.getPoint());
    // Dragging outside any row gives -1 and is ignored.
    if (row == -1) {
      return;
    }
    // Both tables are addressed with the same row index, so the dragged number row locates the
    // data row to scroll into view.
    Rectangle rect = this.dataTable.getCellRect(row, 0, true);
    this.dataTable.scrollRectToVisible(rect);
  }
  
  @Override
  public void mouseMoved(MouseEvent e) {}
  
  private static Set<Integer> toSet(int[] selectedRows)
  {
    Set<Integer> rows = new HashSet();
    for (int i = 0; i < selectedRows.length; i++) {
      rows.add(Integer.valueOf(selectedRows[i]));
    }
    return rows;
  }
  
  private void selectMissingRows(Set<Integer> selectedInRowNumberTable, Set<Integer> selectedInDataTable)
  {
    for (Iterator<Integer> iterator = selectedInRowNumberTable.iterator(); iterator.hasNext();)
    {
      Integer row = iterator.next();
      // Rows at or past the data table's row count are skipped, so addRowSelectionInterval never
      // gets an out-of-range index.
      if ((!selectedInDataTable.contains(row)) && (this.dataTable.getRowCount() > row.intValue()))
      {
        log.debug("Selecting row " + row + " on the data table");
        this.dataTable.addRowSelectionInterval(row.intValue(), row.intValue());
      }
    }
  }
  
  private void deselectMissingRows(Set<Integer> selectedInRowNumberTable, Set<Integer> selectedInDataTable)
  {
    for (Iterator<Integer> iterator = selectedInDataTable.iterator(); iterator.hasNext();)
    {
      Integer row = iterator.next();
      // The same bound check guards removeRowSelectionInterval.
      if ((!selectedInRowNumberTable.contains(row)) && (this.dataTable.getRowCount() > row.intValue()))
      {
        log.debug("Unselecting row " + row + " on the data table");
        this.dataTable.removeRowSelectionInterval(row.intValue(), row.intValue());
      }
    }
  }
}
