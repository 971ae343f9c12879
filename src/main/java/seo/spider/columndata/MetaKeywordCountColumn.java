/*
 * Column showing how many meta keyword tags a record has, as the size of its keyword meta list.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

public final class MetaKeywordCountColumn extends ColumnData
{
	public MetaKeywordCountColumn(int col)
	{
		super(1, "Occurrences", 100);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		Integer count = 0;
		List keywords = rec.getKeywordMetas();
		
		count = keywords.size();
		
		return count;
	}

	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
