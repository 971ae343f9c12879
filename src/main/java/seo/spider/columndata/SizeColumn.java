/*
 * Integer column showing the page size value stored on the record, read through getPageSize.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class SizeColumn extends ColumnData
{
	public SizeColumn(int col)
	{
		super(col, "Size", 75);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		return rec.getPageSize();
	}
	
	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
