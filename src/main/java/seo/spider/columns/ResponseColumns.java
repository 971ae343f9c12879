/*
 * Holds the response tab's columns: address, content, status code, status, hash, length and the
 * first canonical link column, plus a live copy that populate extends. populate passes the live
 * list and an empty list to a ColumnDataUtils group built on the canonical column. It then sends
 * whatever the group put in that list to the listener. reset restores the seven defaults and calls
 * the group's reset. Values are read back by position in the live list.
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
import seo.spider.columndata.HashColumnData;
import seo.spider.columndata.LengthColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.StatusColumn;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class ResponseColumns implements ColumnSet
{
	/**
	 * Seven defaults in display order; they are only read after construction, which reset relies
	 * on.
	 */
	private List allColumns = new ArrayList();
	private List columns;
	private ColumnDataUtils group;

	/**
	 * Creates HashColumnData, AddressColumns, CanonicalLinkColumns, ContentColumnData, 
	 * LengthColumns, StatusCodeColumns and StatusColumns; adds them to collections of all columns and active columns; 
	 * creates a group for the CanonicalLinks
	 */
	public ResponseColumns()
	{
		allColumns.add(new AddressColumn(0));
		allColumns.add(new ContentColumnData(1));
		allColumns.add(new StatusCodeColumn(2));
		allColumns.add(new StatusColumn(3));
		allColumns.add(new HashColumnData(4));
		allColumns.add(new LengthColumn(5));
		
		ColumnData canonicalColumn = new CanonicalLinkColumn(6, 1);
		allColumns.add(canonicalColumn);
		
		group = new ColumnDataUtils(canonicalColumn);
		// A LinkedList copy, so the group can insert into it while allColumns keeps the defaults.
		columns = new LinkedList(allColumns);
	}
	
	/**
	 * @return a List containing active ColumnData objects
	 */
	@Override
	public final List getColumns()
	{
		return columns;
	}
	
	/**
	 * @param rec is the UrlRecord that contains the data we need
	 * @param col is the index of the column (int), i.e. which column we are interested in from rec
	 * @return an object specified in the column index from the url supplied
	 */
	@Override
	public final Object getValue(UrlRecord rec, int col)
	{
		// Positions count within the live list, so after an insert the same col can name a
		// different column.
		return ((ColumnData)columns.get(col)).getValue(rec);
	}
	
	/**
	 * Populates the list of columns by looping through using the UrlRecord we need values from
	 * @param rec is a UrlRecord to iterate through and get data from
	 * @param listen is a ResultsListener object that allows us to communicate the modified contents of results to the view
	 */
	@Override
	public final void populate(UrlRecord rec, ResultsListener listen)
	{
		List added = new LinkedList();
		// added is new on every call, so the listener receives only what the group put there
		// during this call.
		group.addColumns(rec, columns, added);
		listen.onUrlsAdded(added);
	}
	
	/**
	 * Resets the active columns to the default set to prepare for new input
	 */
	@Override
	public final void reset()
	{
		// Refilling the same object keeps any reference obtained from getColumns in step with the
		// reset.
		columns.clear();
		columns.addAll(allColumns);
		group.reset();
	}
}
