/*
 * Supplies a one-column table of row numbers for a main JTable. Its row count mirrors the main
 * table's row sorter view count, and each cell shows its index plus one, so numbering stays 1 to n
 * in view order whatever the sort. getRowCount records the size it reported, and sorterChanged
 * compares the new view count against that record to raise a change event.
 */
package seo.spider.rownumbertable;

import javax.swing.JTable;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;

/**
 * Dynamic number list. Recomputed as main table changes sorting
 */
public class RowNumberTableModel
  extends AbstractTableModel
  implements RowSorterListener
{
  private static final long serialVersionUID = 1L;
  private JTable mMainTable;
  private int mLastTableSize;

  public RowNumberTableModel(JTable mainTable)
  {
    this.mMainTable = mainTable;
    this.mLastTableSize = 0;

    // The main table must already have a row sorter, since it is dereferenced here and on every
    // count.
    this.mMainTable.getRowSorter().addRowSorterListener(this);
  }

  @Override
  public int getColumnCount()
  {
    return 1;
  }

  @Override
  public int getRowCount()
  {
    this.mLastTableSize = this.mMainTable.getRowSorter().getViewRowCount();
    return this.mLastTableSize;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    return Integer.valueOf(rowIndex + 1);
  }

  @Override
  public void sorterChanged(RowSorterEvent e)
  {
    int newSize = this.mMainTable.getRowSorter().getViewRowCount();
    // Either way, a rows-inserted event over the changed span makes listening tables re-read
    // getRowCount, which also refreshes mLastTableSize; e.g. growing from 5 to 8 rows fires 4 to
    // 7.
    if (newSize > this.mLastTableSize) {
      fireTableRowsInserted(this.mLastTableSize - 1, newSize - 1);
    } else if (newSize < this.mLastTableSize) {
      fireTableRowsInserted(newSize - 1, this.mLastTableSize - 1);
    }
  }
}
