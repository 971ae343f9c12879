/*
 * Column showing how many meta descriptions a record has, as an Integer taken from the size of its
 * description meta list.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

public final class OccurrenceCountColumn extends ColumnData
{
	public OccurrenceCountColumn(int col)
	{
		super(1, "Occurrences", 100);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		Integer count = 0;
		List dl = rec.getDescriptionMetas();
		
		count = dl.size();
		
		return count;
	}

	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
