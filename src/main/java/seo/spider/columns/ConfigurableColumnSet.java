/*
 * Offers a fixed set of five columns: address, content, status code, status and an occurrence
 * column. The constructor's regexColumnCount goes only to OccurrenceColumnData. Nothing is added
 * per record, so populate does nothing, and reset restores the live list from allColumns.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ContentColumnData;
import seo.spider.columndata.OccurrenceColumnData;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class ConfigurableColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   public ConfigurableColumnSet(int regexColumnCount) {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));

      allColumns.add(new ContentColumnData(1));
      allColumns.add(new StatusCodeColumn(2));
      allColumns.add(new StatusColumn(3));
      // The count given to the constructor reaches only this column, and it sits at position 4.
      allColumns.add(new OccurrenceColumnData(4, regexColumnCount));

      // The live list is a separate copy so that reset can rebuild it from allColumns.
      columns =new LinkedList(allColumns);
   }

   @Override
   public final List getColumns() {
      return columns;
   }

   @Override
   public final Object getValue(UrlRecord urlRecord, int columnIndex) {
      return ((ColumnData)columns.get(columnIndex)).getValue(urlRecord);
   }

   @Override
   public final void populate(UrlRecord newRecord, ResultsListener listener) {
      // no-op
   }

   @Override
   public final void reset() {
      // Clearing before addAll keeps columns from being duplicated, and it restores the original
      // five in their original order.
      columns.clear();
      columns.addAll(allColumns);
   }
}
