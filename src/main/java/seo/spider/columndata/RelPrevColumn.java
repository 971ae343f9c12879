/*
 * String column showing the record's rel="prev" value, passed through unchanged from getRelPrev.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class RelPrevColumn extends ColumnData
{
	public RelPrevColumn(int col)
	{
		super(8, "rel=“prev”", 500);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		return rec.getRelPrev();
	}
	
	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
