/*
 * Column showing the text of one page title, chosen by its 1-based number; "Title 2" reads
 * position 1 of the record's title list and shows "" when the list is shorter.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

public final class TitleColumn extends ColumnData
{
	private int titleIndex;
	
	public TitleColumn(int col, int index)
	{
		super(col, "Title " +Integer.toString(index), 400);
		// index on the UrlRecord is from 0 
		titleIndex = index - 1;
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		String value = "";
		List titles = rec.getTitles();
		// Make sure we don't try to retrieve a value that doesn't exist
		if (titleIndex < titles.size())
			value = (String) titles.get(titleIndex);
			
		return value;
	}
	
	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
