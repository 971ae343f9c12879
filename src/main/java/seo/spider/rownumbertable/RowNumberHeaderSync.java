/*
 * Keeps the row header viewport of a scroll pane wide enough for the row numbers shown. The
 * constructor measures a baseline width from a one-cell table holding 99 and applies it. After
 * that, every change of the header viewport measures the cell for the lowest visible row and
 * applies that width. Widths below the baseline are never applied, so the header widens as longer
 * numbers scroll into view but never drops below the baseline width.
 */
package seo.spider.rownumbertable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;

import seo.spider.ui.JPaddedTable;
import seo.spider.ui.UiScale;

/**
 * Controls the size of the row number table
 * 
 */
public final class RowNumberHeaderSync
  implements ChangeListener
{
  /**
   * Extra padding for computeRowWidth, where it is multiplied by a scaled 2 before being added to
   * the measured width.
   */
  private final static int padding = UiScale.scaleInt(4);
  private JScrollPane scrollPane;
  private JViewport rowHeader;
  private JTable mainTable;
  private Dimension baseSize;
  
  public RowNumberHeaderSync(JScrollPane scrollPane, JTable mainTable)
  {
    this.scrollPane = scrollPane;
    this.rowHeader = scrollPane.getRowHeader();
    this.rowHeader.addChangeListener(this);
    this.mainTable = mainTable;
    
    // A two-digit sample rendered through the row number renderer gives the narrowest width the
    // header will take.
    Object[][] data = { { 99 } };String[] head = { "" };
    JPaddedTable dummyModel = new JPaddedTable(data, head);
    dummyModel.getColumnModel().getColumn(0).setCellRenderer(new RowNumberTableCellRenderer());
    this.baseSize = computeRowWidth(0, dummyModel);
    
    resizeHeader(this.baseSize);
  }
  
  @Override
  public final void stateChanged(ChangeEvent arg0)
  {
    Rectangle view = this.rowHeader.getViewRect();
    // The bottom-left corner of the visible area finds the lowest visible row, whose number is the
    // widest one shown.
    Point viewPoint = new Point(view.x, view.y + view.height);
    
    int row = this.mainTable.rowAtPoint(viewPoint);
    // Past the last row rowAtPoint gives -1, so the last model row is measured instead; with an
    // empty model that is still -1 and nothing is resized.
    if (row == -1) {
      row = this.mainTable.getModel().getRowCount() - 1;
    }
    if (row != -1) {
      resizeHeader(computeRowWidth(row, this.mainTable));
    }
  }
  
  private void resizeHeader(Dimension rowWidthDimension)
  {
    // Widths under the baseline are ignored, so short numbers never squeeze the header below its
    // base.
    if (rowWidthDimension.width >= this.baseSize.width)
    {
      this.rowHeader.setPreferredSize(rowWidthDimension);
      this.mainTable.doLayout();
      this.scrollPane.revalidate();
    }
  }
  
  private static Dimension computeRowWidth(int row, JTable rowNumberTable)
  {
    TableCellRenderer renderer = rowNumberTable.getCellRenderer(row, 0);
    // Measuring the prepared renderer component gives the real width for that row's value, font
    // and renderer.
    Component comp = rowNumberTable.prepareRenderer(renderer, row, 0);
    Dimension dim = comp.getPreferredSize();
    dim.width += UiScale.scaleInt(2) * padding;
    return dim;
  }
}
