/*
 * Column showing the content of one meta refresh entry, picked by its 1-based number and stored
 * 0-based in refIndex.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.MetaRefresh;
import seo.spider.data.UrlRecord;

public final class MetaRefreshColumn extends ColumnData
{
	private int refIndex;
	public MetaRefreshColumn(int col, int index)
	{
		super(col, "Meta Refresh " +Integer.toString(index), 400);
		refIndex = index - 1;
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		String value = "";
		List refreshes = rec.getMetaRefreshes();
		
		// Records with fewer refreshes show ""; for example, number 1 on a record with no
		// refreshes.
		if (refIndex < refreshes.size())
		{
			MetaRefresh refresh = (MetaRefresh) refreshes.get(refIndex);
			value = refresh.mContent;
		}
			
		return value;
	}
	
	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
