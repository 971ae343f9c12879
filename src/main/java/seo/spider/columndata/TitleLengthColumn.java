/*
 * Column giving the length of one title in Java chars (UTF-16 units), chosen by its 1-based
 * number.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

public final class TitleLengthColumn extends ColumnData
{
	private int titleIndex;
	
	public TitleLengthColumn(int col, int index)
	{
		super(col, "Title "+Integer.toString(index)+" Length", 100);
		
		// index on the UrlRecord is from 0 
		titleIndex = index - 1;
	}

	@Override
	public final Object getValue(UrlRecord rec)
	{
		Integer value = 0;
		List titles = rec.getTitles();
		
		// Missing titles count as 0; for example, number 2 on a page with one title.
		if (titleIndex < titles.size())
		{
			String s = (String) titles.get(titleIndex);
			value = s.length();
		}
		
		return value;
	}
	
	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
