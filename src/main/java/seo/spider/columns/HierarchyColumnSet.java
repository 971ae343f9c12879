/*
 * Holds heading-one columns: address, an occurrence column, an H1 column and an H1 length column.
 * An H1ColumnsBuilder built around the length column may extend the live list for each new record
 * in populate. The additions are collected and passed to the ResultsListener. reset restores the
 * four base columns and resets the builder.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.H1ColumnData;
import seo.spider.columndata.H1ColumnsBuilder;
import seo.spider.columndata.H1LengthColumnData;
import seo.spider.columndata.H1OccurrencesColumnData;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class HierarchyColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   private H1ColumnsBuilder h1ColumnsBuilder;

   public HierarchyColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));

      allColumns.add(new H1OccurrencesColumnData(1));
      allColumns.add(new H1ColumnData(2, 1));

      H1LengthColumnData h1LengthColumnData = new H1LengthColumnData(3, 1);
      allColumns.add(h1LengthColumnData);

      // The live copy is made before the builder exists, but the builder holds the same
      // length-column instance that sits in both lists.
      columns =new LinkedList(allColumns);

      h1ColumnsBuilder = new H1ColumnsBuilder(h1LengthColumnData);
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
      // A new list per record collects only what the builder contributes, and the listener is
      // notified even if the list is empty.
      List columnDatas = new LinkedList();

      h1ColumnsBuilder.addColumns(newRecord, columns, columnDatas);

      listener.onUrlsAdded(columnDatas);
   }

   @Override
   public final void reset() {
      // The base list and the builder are reset together, so the builder's state matches the
      // restored four columns.
      columns.clear();
      columns.addAll(allColumns);

      h1ColumnsBuilder.reset();
   }
}
