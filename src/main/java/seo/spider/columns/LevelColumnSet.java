/*
 * Holds heading-two columns: address, an occurrence column, an H2 column and an H2 length column.
 * An H2ColumnsBuilder built around the length column may extend the live list for each new record
 * in populate. The additions are collected and passed to the ResultsListener. reset restores the
 * four base columns and resets the builder.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.H2ColumnData;
import seo.spider.columndata.H2ColumnsBuilder;
import seo.spider.columndata.H2LengthColumnData;
import seo.spider.columndata.H2OccurrencesColumnData;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class LevelColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   private H2ColumnsBuilder h2ColumnsBuilder;

   public LevelColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));
      allColumns.add(new H2OccurrencesColumnData(1));
      allColumns.add(new H2ColumnData(2, 1));

      H2LengthColumnData h2LengthColumnData = new H2LengthColumnData(3, 1);
      allColumns.add(h2LengthColumnData);

      columns =new LinkedList(allColumns);

      // The builder receives the same length-column instance that is in allColumns and the live
      // list, so it works on the column the UI shows.
      h2ColumnsBuilder = new H2ColumnsBuilder(h2LengthColumnData);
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
      // A new list per record collects only what the builder adds, and the listener is called even
      // when the list is empty.
      List columnDatas = new LinkedList();

      h2ColumnsBuilder.addColumns(newRecord, columns, columnDatas);

      listener.onUrlsAdded(columnDatas);
   }

   @Override
   public final void reset() {
      // The base list and the builder are restored together so they stay in step.
      columns.clear();
      columns.addAll(allColumns);

      h2ColumnsBuilder.reset();
   }
}
