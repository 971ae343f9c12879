/*
 * String column whose value is whatever UrlHelper.getUglyUrl returns for the record.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;
import seo.spider.spider.UrlHelper;

public final class UglyUrlColumn extends ColumnData
{
	public UglyUrlColumn(int col)
	{
		super(1, "Ugly Url", 500);
	}

	@Override
	public final Object getValue(UrlRecord rec)
	{
		return UrlHelper.getUglyUrl(rec);
	}
	
	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
