/*
 * Column showing one X-Robots-Tag value, picked by its 1-based number; number 1 reads position 0
 * of the record's tag list and falls back to "".
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

public final class XRobotsTagColumn extends ColumnData
{
	private final int index;
	
	public XRobotsTagColumn(int col, int index)
	{
		super(col, "X-Robots-Tag " + Integer.toString(index), 400);
		this.index = index - 1;
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		String s = "";
		List l = rec.getXRobotsTags();
		
		if (index < l.size())
		{
			s = (String) l.get(index);
		}
		return s;
	}

	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
