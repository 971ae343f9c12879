/*
 * Bundles a table with the component shown alongside it, exposing both as public mutable fields
 * that callers read and may reassign after construction.
 */
package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.JTable;

/** A pair of a table and its component */
final class TableComponentPair {
  /** the table */
  public JTable table;

  /** the component paired with the table */
  public JComponent component;

  /**
   * @param pane the owning overview pane
   * @param table the table
   * @param component the component paired with the table
   */
  TableComponentPair(final CrawlOverviewPane pane, final JTable table, final JComponent component) {
    this.table = table;
    this.component = component;
  }
}
