/*
 * Offers a fixed set of four columns: pretty URL, ugly URL, status code and status. No column
 * grows per record, so populate does nothing. allColumns keeps the original list, columns is the
 * live list handed to the UI, and reset copies the original back into it.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.ColumnData;
import seo.spider.columndata.PrettyUrlColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.UglyUrlColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class BasicColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   public BasicColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new PrettyUrlColumn(0));
      allColumns.add(new UglyUrlColumn(1));
      allColumns.add(new StatusCodeColumn(2));
      allColumns.add(new StatusColumn(3));

      // This is a separate copy, so changes made through getColumns leave allColumns intact for
      // reset.
      columns =new LinkedList(allColumns);
   }

   @Override
   public final List getColumns() {
      return columns;
   }

   @Override
   public final Object getValue(UrlRecord urlRecord, int columnIndex) {
      // columnIndex is a position in the live list; an index out of range throws
      // IndexOutOfBoundsException.
      return ((ColumnData)columns.get(columnIndex)).getValue(urlRecord);
   }

   @Override
   public final void populate(UrlRecord newRecord, ResultsListener listener) {
      // no-op
   }

   @Override
   public final void reset() {
      columns.clear();
      columns.addAll(allColumns);
   }
}
