/*
 * Column showing response time as a Double, drawn with the shared two-decimal renderer.
 */
package seo.spider.columndata;

import javax.swing.table.TableCellRenderer;

import seo.spider.data.UrlRecord;

public final class ResponseTimeColumn extends ColumnData
{
	public ResponseTimeColumn(int col)
	{
		super(col, "Response Time", 100);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		Double value = null;
		// An empty string gives null, which shows as an empty cell; otherwise the text is parsed
		// and divided by 1000, so "1234" becomes 1.234 and shows as 1.23.
		if (rec.getResponseTime().length() > 0)
		{
			value = Double.valueOf(rec.getResponseTime()) / 1000.0;
		}
		
		return value;
	}
	
	@Override
	public final TableCellRenderer getCellRenderer()
	{
		return TwoDecimalPlacesCellRenderer.getInstance(); 
	}
	
	@Override
	public final Class getValueClass()
	{
		return Double.class;
	}
}
