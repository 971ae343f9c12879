/*
 * Integer column showing the record's response code exactly as getResponseCode returns it.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class StatusCodeColumn extends ColumnData
{
	public StatusCodeColumn(int col)
	{
		super(col, "Status Code", 100);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		return rec.getResponseCode();
	}
	
	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
