/*
 * Holds meta description columns: address, occurrence count, description, description length and
 * description pixel width. A LinkColumnGroup built around the pixel-width column may extend the
 * live list for each new record in populate. The additions are collected and passed to the
 * ResultsListener. reset restores the five base columns and resets the group.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.LinkColumnGroup;
import seo.spider.columndata.MetaDescriptionColumnData;
import seo.spider.columndata.MetaDescriptionLengthColumnData;
import seo.spider.columndata.MetaDescriptionPixelWidthColumnData;
import seo.spider.columndata.OccurrenceCountColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class DepthColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   private LinkColumnGroup linkColumnGroup;

   public DepthColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));
      allColumns.add(new OccurrenceCountColumn(1));

      allColumns.add(new MetaDescriptionColumnData(2, 1));

      allColumns.add(new MetaDescriptionLengthColumnData(3, 1));
      MetaDescriptionPixelWidthColumnData pixelWidthColumn = new MetaDescriptionPixelWidthColumnData(4, 1);
      allColumns.add(pixelWidthColumn);
      // The group holds the same pixel-width instance that is in allColumns and the live list, so
      // it works on the column the UI shows.
      linkColumnGroup = new LinkColumnGroup(pixelWidthColumn);

      // The live list is a copy, so additions made by the group never reach allColumns and reset
      // can remove them.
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
      // A new list per record collects only the group's additions, and the listener is notified
      // even if the list is empty.
      List columnDatas =new LinkedList();
      linkColumnGroup.addColumns(newRecord, columns, columnDatas);
      listener.onUrlsAdded(columnDatas);

   }

   @Override
   public final void reset() {
      // The base list and the group are restored together so the group's state matches the five
      // restored columns.
      columns.clear();
      columns.addAll(allColumns);

      linkColumnGroup.reset();
   }
}
