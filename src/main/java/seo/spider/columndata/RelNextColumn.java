/*
 * String column showing the record's rel="next" value, passed through unchanged from getRelNext.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class RelNextColumn extends ColumnData
{
	public RelNextColumn(int col)
	{
		super(7, "rel=“next”", 500);
	}

	@Override
	public final Object getValue(UrlRecord rec)
	{
		return rec.getRelNext();
	}

	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
