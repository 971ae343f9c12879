/*
 * Holds the title tab's columns as a fixed default list plus a live list that grows as crawled
 * records reveal more titles. The live list starts as a copy of the defaults. populate hands it to
 * a TitleGroup, which inserts title, length and pixel-width columns after its current tail and
 * reports the new ones to the listener. reset copies the defaults back and rewinds the group.
 * getValue reads by position in the live list, so positions shift after each insert.
 */
package seo.spider.columns;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.columndata.TitleColumn;
import seo.spider.columndata.TitleGroup;
import seo.spider.columndata.TitleLengthColumn;
import seo.spider.columndata.TitleCountColumn;
import seo.spider.columndata.TitlePixelWidthColumn;
import seo.spider.columndata.AddressColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

public final class TitleColumns implements ColumnSet
{
	/**
	 * Default columns in display order; nothing here changes them after the constructor, which is
	 * what lets reset restore from them.
	 */
	private List allColumns = new ArrayList();
	private List columns;
	private TitleGroup group;

	/**
	 * Creates AddressColumn, TitleCountColumn, TitleColumn, TitleLengthColumn and TitlePixelWidthColumn; adds them to collections of all columns and active columns;
	 * creates a group for the TitlePixelWidthColumn
	 */
	public TitleColumns()
	{
		allColumns.add(new AddressColumn(0));
		allColumns.add(new TitleCountColumn(1));
		
		ColumnData titleColumn = new TitleColumn(2,  1);
		allColumns.add(titleColumn);
		
		ColumnData titleLengthColumn = new TitleLengthColumn(3, 1);
		allColumns.add(titleLengthColumn);
		
		ColumnData titlePixelWidthColumn = new TitlePixelWidthColumn(4, 1);
		allColumns.add(titlePixelWidthColumn);
		
		// A separate LinkedList copy, so insertions made through populate leave allColumns
		// untouched.
		columns = new LinkedList(allColumns);
		
		group = new TitleGroup(titlePixelWidthColumn);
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
		// col is a position in the live list, not the number passed to a column's constructor; a
		// position past the end throws IndexOutOfBoundsException.
		return ((ColumnData)columns.get(col)).getValue(rec);
	}
	
	/**
	 * Populates the list of columns by looping through using the UrlRecord we need values from
	 * 
	 * @param rec is a UrlRecord to iterate through and get data from
	 * @param listen is a ResultsListener object that allows us to communicate the modified contents of results to the view
	 */
	@Override
	public final void populate(UrlRecord rec, ResultsListener listen)
	{
		List added = new LinkedList();
		// The live list is passed as the group's "all" list, so new columns land in it directly,
		// while added collects only the new ones for the listener.
		group.addColumns(rec, columns, added);
		listen.onUrlsAdded(added);
	}
	
	/**
	 * Resets the active columns to the default set to prepare for new input
	 */
	@Override
	public final void reset()
	{
		// Clearing and refilling keeps the same list object, so a caller still holding the result
		// of getColumns sees the reset.
		columns.clear();
		columns.addAll(allColumns);
		group.reset();
	}
}
