/*
 * Offers a fixed set of six columns: address, content, status code, status, level and inlinks.
 * Nothing is added per record, so populate does nothing. getValue reads from the live list, and
 * reset rebuilds that list from allColumns.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ContentColumnData;
import seo.spider.columndata.InlinksColumnData;
import seo.spider.columndata.LevelColumnData;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class ExtendedColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   public ExtendedColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));
      allColumns.add(new ContentColumnData(1));
      allColumns.add(new StatusCodeColumn(2));
      allColumns.add(new StatusColumn(3));
      allColumns.add(new LevelColumnData(4));
      allColumns.add(new InlinksColumnData(5));

      // The copy keeps allColumns untouched by callers of getColumns, so reset can rebuild the
      // live list from it.
      columns =new LinkedList(allColumns);
   }

   @Override
   public final List getColumns() {
      return columns;
   }

   @Override
   public final Object getValue(UrlRecord urlRecord, int columnIndex) {
      // The index refers to the live list, so it matches the column order the UI was given through
      // getColumns.
      return ((ColumnData)columns.get(columnIndex)).getValue(urlRecord);
   }

   @Override
   public final void populate(UrlRecord newRecord, ResultsListener listener) {
      // no-op
   }

   @Override
   public final void reset() {
      // Clearing first and then adding back restores exactly the six original columns in their
      // constructor order.
      columns.clear();
      columns.addAll(allColumns);
   }
}
