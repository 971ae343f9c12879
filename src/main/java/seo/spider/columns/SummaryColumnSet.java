/*
 * Offers a summary of eight base columns: address, content, status code, status, length, canonical
 * link, meta robots and X-Robots-Tag. Three helpers are each built around one of the last three
 * columns. In populate they run in turn on a new UrlRecord, may extend the live list, and collect
 * their additions into one list for the ResultsListener. reset restores the eight base columns and
 * resets all three helpers.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ContentColumnData;
import seo.spider.columndata.ElementColumnGroup;
import seo.spider.columndata.MetaRobotsColumnData;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.XRobotsTagColumn;
import seo.spider.columndata.XRobotsTagGroup;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columndata.CanonicalLinkColumn;
import seo.spider.columndata.LengthColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class SummaryColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   private ColumnDataUtils columnDataUtils;
   private ElementColumnGroup elementColumnGroup;
   private XRobotsTagGroup xRobotsTagGroup;

   public SummaryColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));
      allColumns.add(new ContentColumnData(1));
      allColumns.add(new StatusCodeColumn(2));
      allColumns.add(new StatusColumn(3));
      allColumns.add(new LengthColumn(4));

      // ColumnDataUtils is tied to the canonical link column. The second argument's meaning lies
      // in that column class.
      CanonicalLinkColumn canonicalLinkColumn = new CanonicalLinkColumn(5, 1);
      allColumns.add(canonicalLinkColumn);
      columnDataUtils = new ColumnDataUtils(canonicalLinkColumn);

      // ElementColumnGroup is tied to the meta robots column, as in FullColumnSet and
      // CompleteColumnSet.
      MetaRobotsColumnData metaRobotsColumn = new MetaRobotsColumnData(6, 1);
      allColumns.add(metaRobotsColumn);
      elementColumnGroup = new ElementColumnGroup(metaRobotsColumn);

      // XRobotsTagGroup is tied to the X-Robots-Tag column, the last base column at position 7.
      XRobotsTagColumn xRobotsTagColumn = new XRobotsTagColumn(7, 1);
      allColumns.add(xRobotsTagColumn);
      xRobotsTagGroup = new XRobotsTagGroup(xRobotsTagColumn);

      // The live list is a copy, so any helper additions never change allColumns.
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
      // One list per record gathers all three helpers' additions, so the listener is called once
      // with all of them, even if there are none.
      List columnDatas = new LinkedList();
      
      // This order (canonical, then X-Robots-Tag, then meta robots) differs from the column order.
      // Each helper sees the live list as the previous one left it.
      columnDataUtils.addColumns(newRecord, columns, columnDatas);
      xRobotsTagGroup.addColumns(newRecord, columns, columnDatas);
      elementColumnGroup.addColumns(newRecord, columns, columnDatas);

      listener.onUrlsAdded(columnDatas);
   }

   @Override
   public final void reset() {
      // Clearing and refilling removes any added columns; the helpers are then reset so none keeps
      // state about removed columns.
      columns.clear();
      columns.addAll(allColumns);

      columnDataUtils.reset();
      xRobotsTagGroup.reset();
      elementColumnGroup.reset();
   }
}
