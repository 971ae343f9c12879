/*
 * Integer column whose value is ColumnDataUtils.getUrlLengthMinusProtocol applied to the record.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class LengthColumn extends ColumnData
{
	public LengthColumn(int col)
	{
		super(col, "Length", 50);
	}

	@Override
	public final Object getValue(UrlRecord rec)
	{
		return ColumnDataUtils.getUrlLengthMinusProtocol(rec);
	}

	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
