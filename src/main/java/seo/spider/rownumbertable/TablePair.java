/*
 * Holds two JTables in public mutable fields so they can travel as one value.
 */
package seo.spider.rownumbertable;

import javax.swing.JTable;

/**
 * Stores two tables.
 */
public final class TablePair
{
  public JTable first;
  public JTable second;
  
  public TablePair(JTable first, JTable second)
  {
    this.first = first;
    this.second = second;
  }
}
