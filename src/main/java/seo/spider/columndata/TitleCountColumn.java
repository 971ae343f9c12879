/*
 * Column showing how many titles a record has, taken as the size of its title list.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

public final class TitleCountColumn extends ColumnData
{
	public TitleCountColumn(int col)
	{
		super(1, "Occurrences", 100);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		Integer count = 0;
		List titles = rec.getTitles();
		
		count = titles.size();
		
		return count;
	}

	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
