/*
 * Offers a fixed set of six columns: address, content, status code, status, response time and
 * redirect URI. Nothing is added per record, so populate does nothing. getValue reads from the
 * live list, and reset rebuilds that list from allColumns.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ContentColumnData;
import seo.spider.columndata.RedirectUriColumn;
import seo.spider.columndata.ResponseTimeColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class ReducedColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   public ReducedColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));
      allColumns.add(new ContentColumnData(1));
      allColumns.add(new StatusCodeColumn(2));
      allColumns.add(new StatusColumn(3));
      allColumns.add(new ResponseTimeColumn(4));
      allColumns.add(new RedirectUriColumn(5));

      // The copy keeps allColumns intact when callers change the list returned by getColumns, so
      // reset can restore it.
      columns =new LinkedList(allColumns);
   }

   @Override
   public final List getColumns() {
      return columns;
   }

   @Override
   public final Object getValue(UrlRecord urlRecord, int columnIndex) {
      // The index is a position in the live list; a value out of range throws
      // IndexOutOfBoundsException.
      return ((ColumnData)columns.get(columnIndex)).getValue(urlRecord);
   }

   @Override
   public final void populate(UrlRecord newRecord, ResultsListener listener) {
      // no-op
   }

   @Override
   public final void reset() {
      // Clearing first prevents duplicates, and the six original columns return in constructor
      // order.
      columns.clear();
      columns.addAll(allColumns);
   }
}
