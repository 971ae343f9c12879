/*
 * String column showing the record's URL from getUrl; both column sets above place it first.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class AddressColumn extends ColumnData
{
	public AddressColumn(int col)
	{
		super(col, "Address", 500);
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
