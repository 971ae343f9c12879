/*
 * Column showing one canonical link, picked by its 1-based number; "Canonical Link Element 2"
 * reads position 1 of the record's canonical list and shows "" if the list is shorter.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

public final class CanonicalLinkColumn extends ColumnData
{
	private final int index;
	
	public CanonicalLinkColumn(int col, int index)
	{
		super(col, "Canonical Link Element " + Integer.toString(index), 400);
		this.index = index - 1;
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		String s = "";
		List l = rec.getCanonicals();
		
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
