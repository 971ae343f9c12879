/*
 * Offers the widest column set: 28 base columns at positions 0 to 27, covering address, status,
 * title, meta description, meta keywords, H1, H2, meta robots, meta refresh, canonical link, size,
 * word count, link counts, hash, response time and last modified. Eight helper objects are each
 * built around one base column. In populate they may extend the live list for a new UrlRecord and
 * collect the added columns, which then go to the ResultsListener. reset restores the 28 columns
 * and resets all eight helpers so nothing carries over between runs.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.CanonicalLinkColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columndata.ContentColumnData;
import seo.spider.columndata.ElementColumnGroup;
import seo.spider.columndata.ExternalOutlinksColumnData;
import seo.spider.columndata.H1ColumnData;
import seo.spider.columndata.H1ColumnsBuilder;
import seo.spider.columndata.H1LengthColumnData;
import seo.spider.columndata.H2ColumnData;
import seo.spider.columndata.H2ColumnsBuilder;
import seo.spider.columndata.H2LengthColumnData;
import seo.spider.columndata.HashColumnData;
import seo.spider.columndata.LinkColumnGroup;
import seo.spider.columndata.MetaKeywordColumn;
import seo.spider.columndata.MetaKeywordGroup;
import seo.spider.columndata.MetaKeywordLengthColumn;
import seo.spider.columndata.MetaRefreshColumn;
import seo.spider.columndata.MetaRefreshGroup;
import seo.spider.columndata.MetaRobotsColumnData;
import seo.spider.columndata.SizeColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.columndata.TitleGroup;
import seo.spider.columndata.TitleLengthColumn;
import seo.spider.columndata.TitlePixelWidthColumn;
import seo.spider.columndata.WordCountColumn;
import seo.spider.columndata.LevelColumnData;
import seo.spider.columndata.InlinksColumnData;
import seo.spider.columndata.LastModifiedColumnData;
import seo.spider.columndata.MetaDescriptionColumnData;
import seo.spider.columndata.MetaDescriptionPixelWidthColumnData;
import seo.spider.columndata.MetaDescriptionLengthColumnData;
import seo.spider.columndata.OutlinksColumnData;
import seo.spider.columndata.ResponseTimeColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class CompleteColumnSet implements ColumnSet {
   private List allColumns;
   private List columns;

   private TitleGroup titleGroup;

   private LinkColumnGroup linkColumnGroup;

   private MetaKeywordGroup metaKeywordGroup;

   private ElementColumnGroup elementColumnGroup;

   private MetaRefreshGroup metaRefreshGroup;

   private ColumnDataUtils columnDataUtils;

   private H1ColumnsBuilder h1ColumnsBuilder;
   private H2ColumnsBuilder h2ColumnsBuilder;

   public CompleteColumnSet() {
      allColumns = new ArrayList();

      allColumns.add(new AddressColumn(0));
      allColumns.add(new ContentColumnData(1));
      allColumns.add(new StatusCodeColumn(2));
      allColumns.add(new StatusColumn(3));
      // Columns that take a second argument are the ones the helpers may extend; that argument's
      // meaning lies in the column classes.
      allColumns.add(new TitleColumn(4, 1));
      allColumns.add(new TitleLengthColumn(5, 1));
      TitlePixelWidthColumn titlePixelWidthColumn = new TitlePixelWidthColumn(6, 1);
      allColumns.add(titlePixelWidthColumn);
      // Each helper is built right after its column is added, so it holds the exact instance in
      // the list. Replacing that column object without rebuilding the helper would separate the
      // two.
      titleGroup = new TitleGroup(titlePixelWidthColumn);

      allColumns.add(new MetaDescriptionColumnData(7, 1));
      allColumns.add(new MetaDescriptionLengthColumnData(8, 1));
      MetaDescriptionPixelWidthColumnData pixelWidthColumn = new MetaDescriptionPixelWidthColumnData(9, 1);
      allColumns.add(pixelWidthColumn);
      // The LinkColumnGroup here is tied to the meta description pixel-width column, not to a link
      // column.
      linkColumnGroup = new LinkColumnGroup(pixelWidthColumn);

      allColumns.add(new MetaKeywordColumn(10, 1));

      MetaKeywordLengthColumn metaKeywordLengthColumn = new MetaKeywordLengthColumn(11, 1);
      allColumns.add(metaKeywordLengthColumn);
      // The keyword helper is built around the length column, the last of the keyword pair.
      metaKeywordGroup = new MetaKeywordGroup(metaKeywordLengthColumn);

      allColumns.add(new H1ColumnData(12, 1));

      H1LengthColumnData h1LengthColumnData = new H1LengthColumnData(13, 1);
      allColumns.add(h1LengthColumnData);
      // The H1 and H2 builders each receive their length column, following the same pattern as in
      // HierarchyColumnSet and LevelColumnSet.
      h1ColumnsBuilder = new H1ColumnsBuilder(h1LengthColumnData);

      allColumns.add(new H2ColumnData(14, 1));

      H2LengthColumnData h2LengthColumnData = new H2LengthColumnData(15, 1);
      allColumns.add(h2LengthColumnData);
      h2ColumnsBuilder = new H2ColumnsBuilder(h2LengthColumnData);

      MetaRobotsColumnData metaRobotsColumnData = new MetaRobotsColumnData(16, 1);
      allColumns.add(metaRobotsColumnData);
      // ElementColumnGroup is tied to the meta robots column.
      elementColumnGroup = new ElementColumnGroup(metaRobotsColumnData);

      MetaRefreshColumn metaRefreshColumn = new MetaRefreshColumn(17, 1);
      allColumns.add(metaRefreshColumn);
      metaRefreshGroup = new MetaRefreshGroup(metaRefreshColumn);

      CanonicalLinkColumn canonicalLinkColumn = new CanonicalLinkColumn(18, 1);
      allColumns.add(canonicalLinkColumn);
      // ColumnDataUtils is tied to the canonical link column.
      columnDataUtils = new ColumnDataUtils(canonicalLinkColumn);

      // The remaining columns have no helper, so they stay fixed for every record.
      allColumns.add(new SizeColumn(19));
      allColumns.add(new WordCountColumn(20));
      allColumns.add(new LevelColumnData(21));
      allColumns.add(new InlinksColumnData(22));
      allColumns.add(new OutlinksColumnData(23));

      allColumns.add(new ExternalOutlinksColumnData(24));
      allColumns.add(new HashColumnData(25));
      allColumns.add(new ResponseTimeColumn(26));


      allColumns.add(new LastModifiedColumnData(27));

      // Unlike the other sets, this live list is an ArrayList, which gives getValue constant-time
      // access by index across the 28 or more columns.
      columns =new ArrayList(allColumns);
   }

   @Override
   public final List getColumns() {
      return columns;
   }

   @Override
   public final Object getValue(UrlRecord urlRecord, int columnIndex) {
      // The index refers to the live list, so it must match the order getColumns returned,
      // including any columns the helpers added.
      return ((ColumnData)columns.get(columnIndex)).getValue(urlRecord);
   }

   @Override
   public final void populate(UrlRecord newRecord, ResultsListener listener) {
      // A fresh list per record gathers every helper's additions, so the listener is called once
      // per record with all of them, even when there are none.
      List columnDatas = new LinkedList();
      
      // Each helper is handed the live list as the helpers before it left it, so this call order
      // decides the order in which their changes apply.
      titleGroup.addColumns(newRecord, columns, columnDatas);
      linkColumnGroup.addColumns(newRecord, columns, columnDatas);
      metaKeywordGroup.addColumns(newRecord, columns, columnDatas);
      elementColumnGroup.addColumns(newRecord, columns, columnDatas);
      metaRefreshGroup.addColumns(newRecord, columns, columnDatas);
      columnDataUtils.addColumns(newRecord, columns, columnDatas);
      h1ColumnsBuilder.addColumns(newRecord, columns, columnDatas);
      h2ColumnsBuilder.addColumns(newRecord, columns, columnDatas);

      listener.onUrlsAdded(columnDatas);
   }

   @Override
   public final void reset() {
      // Clearing and refilling from allColumns removes every added column and brings back the 28
      // base columns in constructor order.
      columns.clear();
      columns.addAll(allColumns);

      // Every helper is reset together with the list, so none keeps state about columns that were
      // just removed.
      titleGroup.reset();

      linkColumnGroup.reset();
      metaKeywordGroup.reset();

      elementColumnGroup.reset();
      metaRefreshGroup.reset();
      columnDataUtils.reset();
      h1ColumnsBuilder.reset();
      h2ColumnsBuilder.reset();
   }
}
