/*
 * String column that shows the redirect value stored on the record, as returned by getRedirect.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class RedirectUriColumn extends ColumnData
{
	public RedirectUriColumn(int col)
	{
		super(5, "Redirect URI", 500);
	}

	@Override
	public final Object getValue(UrlRecord rec)
	{
		return rec.getRedirect();
	}
	
	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
