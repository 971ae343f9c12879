/*
 * String column showing the response message text stored on the record, through
 * getResponseMessage.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class StatusColumn extends ColumnData
{
	public StatusColumn(int col)
	{
		super(col, "Status", 130);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		return rec.getResponseMessage();
	}
	
	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
