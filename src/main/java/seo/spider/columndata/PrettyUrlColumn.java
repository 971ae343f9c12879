/*
 * String column that shows the record's URL exactly as getUrl returns it, with no reformatting
 * here.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class PrettyUrlColumn extends ColumnData
{
	public PrettyUrlColumn(int col)
	{
		super(0, "Pretty Url", 500);
	}

	@Override
	public final Object getValue(UrlRecord rec)
	{
		return rec.getUrl();
	}
	
	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
