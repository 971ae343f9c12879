/*
 * Starts from nine base columns, and the live list can grow for each record. Four helper objects
 * are each built around one base column (meta robots, X-Robots-Tag, meta refresh, canonical link).
 * In populate, each helper gets the new UrlRecord, the live list and a shared result list, and
 * that list is then passed to the ResultsListener. reset restores the nine base columns and resets
 * every helper, so per-record state does not carry over.
 */
package seo.spider.columns;

import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.MetaRefreshColumn;
import seo.spider.columndata.MetaRefreshGroup;
import seo.spider.columndata.ElementColumnGroup;
import seo.spider.columndata.RelNextColumn;
import seo.spider.columndata.RelPrevColumn;
import seo.spider.columndata.XRobotsTagColumn;
import seo.spider.columndata.XRobotsTagGroup;
import seo.spider.columndata.HttpCanonicalColumnData;
import seo.spider.columndata.MetaRobotsColumnData;
import seo.spider.columndata.CombinedOccurrencesColumnData;
import seo.spider.columndata.CanonicalLinkColumn;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class FullColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   private XRobotsTagGroup xRobotsTagGroup;
   private ElementColumnGroup elementColumnGroup;
   private MetaRefreshGroup metaRefreshGroup;
   private ColumnDataUtils columnDataUtils;

   public FullColumnSet() {
      allColumns = new LinkedList();

      allColumns.add(new AddressColumn(0));
      allColumns.add(new CombinedOccurrencesColumnData(1));

      // Each helper is built together with the column it receives, so it is tied to that exact
      // instance. The second constructor argument's meaning lies in those column classes.
      MetaRobotsColumnData metaRobotsColumnData = new MetaRobotsColumnData(2, 1);
      allColumns.add(metaRobotsColumnData);
      elementColumnGroup = new ElementColumnGroup(metaRobotsColumnData);

      XRobotsTagColumn xRobotsTagColumn = new XRobotsTagColumn(3, 1);
      allColumns.add(xRobotsTagColumn);
      xRobotsTagGroup = new XRobotsTagGroup(xRobotsTagColumn);

      MetaRefreshColumn metaRefreshColumn = new MetaRefreshColumn(4, 1);
      allColumns.add(metaRefreshColumn);
      metaRefreshGroup = new MetaRefreshGroup(metaRefreshColumn);

      CanonicalLinkColumn canonicalLinkColumn = new CanonicalLinkColumn(5, 1);
      allColumns.add(canonicalLinkColumn);
      columnDataUtils = new ColumnDataUtils(canonicalLinkColumn);

      allColumns.add(new HttpCanonicalColumnData(6));
      allColumns.add(new RelNextColumn(7));
      allColumns.add(new RelPrevColumn(8));


      // The live list starts as a copy of the base nine, so any columns the helpers add never
      // reach allColumns.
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
      // A fresh list is made for each record and collects only what the helpers contribute for
      // that record. The listener receives it even when it is empty.
      List columnDatas = new LinkedList();

      // The helpers run in this fixed order, and each sees the live list as the previous helper
      // left it.
      xRobotsTagGroup.addColumns(newRecord, columns, columnDatas);
      elementColumnGroup.addColumns(newRecord, columns, columnDatas);
      metaRefreshGroup.addColumns(newRecord, columns, columnDatas);
      columnDataUtils.addColumns(newRecord, columns, columnDatas);

      listener.onUrlsAdded(columnDatas);
   }

   @Override
   public final void reset() {
      // Restoring the base list and resetting the helpers must happen together, so no helper keeps
      // state about columns that no longer exist.
      columns.clear();
      columns.addAll(allColumns);

      xRobotsTagGroup.reset();
      elementColumnGroup.reset();
      metaRefreshGroup.reset();
      columnDataUtils.reset();
   }


}
