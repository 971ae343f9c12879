/*
 * Offers a fixed set of four columns: address, content, size and image inlinks. Nothing is added
 * per record, so populate does nothing. The live list handed to the UI is a copy of allColumns,
 * and reset rebuilds it from that copy.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ContentColumnData;
import seo.spider.columndata.ImgInlinksColumnData;
import seo.spider.columndata.SizeColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class ReferrerColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   public ReferrerColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));

      allColumns.add(new ContentColumnData(1));

      allColumns.add(new SizeColumn(2));

      allColumns.add(new ImgInlinksColumnData(3));

      // A separate copy lets reset restore the original columns after the live list has been
      // changed.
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
      // clear followed by addAll puts back exactly the four constructor columns in order.
      columns.clear();
      columns.addAll(allColumns);
   }
}
