/*
 * Holds meta keyword columns: address, keyword count, keyword and keyword length. A
 * MetaKeywordGroup built around the length column may extend the live list for each new record in
 * populate. The additions are collected and passed to the ResultsListener. reset restores the four
 * base columns and resets the group so nothing carries over.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.MetaKeywordColumn;
import seo.spider.columndata.MetaKeywordCountColumn;
import seo.spider.columndata.MetaKeywordGroup;
import seo.spider.columndata.MetaKeywordLengthColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class PageColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   private MetaKeywordGroup metaKeywordGroup;

   public PageColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));

      allColumns.add(new MetaKeywordCountColumn(1));

      allColumns.add(new MetaKeywordColumn(2, 1));

      MetaKeywordLengthColumn metaKeywordLengthColumn = new MetaKeywordLengthColumn(3, 1);
      allColumns.add(metaKeywordLengthColumn);
      // The group receives the same length-column instance that sits in both lists, so it works on
      // the column the UI shows.
      metaKeywordGroup = new MetaKeywordGroup(metaKeywordLengthColumn);

      // The live list is a copy, so additions made by the group leave allColumns unchanged for
      // reset.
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
      // A new list per record collects only what the group adds, and the listener receives it even
      // when it is empty.
      List columnDatas = new LinkedList();

      metaKeywordGroup.addColumns(newRecord, columns, columnDatas);

      listener.onUrlsAdded(columnDatas);
   }

   @Override
   public final void reset() {
      // The base list and the group are restored together so they stay consistent.
      columns.clear();
      columns.addAll(allColumns);

      metaKeywordGroup.reset();
   }
}
