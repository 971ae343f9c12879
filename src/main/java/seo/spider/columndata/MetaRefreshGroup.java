/*
 * Extends a column list with one MetaRefreshColumn per entry of the range the counter returns for
 * a record's refresh count. Each column is placed after the previous one it added, and reset
 * returns the insertion point to head.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;

public final class MetaRefreshGroup
{
	private ColumnData head;
	private ColumnData tail;
	private UrlCounter cache;
	
	public MetaRefreshGroup(ColumnData head)
	{
		cache = new UrlCounter(1);
		this.head = head;
		this.tail = this.head;
	}
	
	public final void addColumns(UrlRecord rec, List all, List active)
	{
		List links = rec.getMetaRefreshes();
		
		CountRange range = cache.advance(links.size());
		
		int number = range.start;
		for (int i = 0; i < range.count; i++)
		{
			// Found again on each pass: with tail at 5, the new column goes to 6 and becomes the
			// tail.
			int index = all.indexOf(tail) + 1;
			
			ColumnData refresh = new MetaRefreshColumn(index, number);
			all.add(index, refresh);
			active.add(refresh);
			
			tail = refresh;
			number++;
		}
	}
	
	public final void reset()
	{
		cache.reset();
		tail = head;
	}
}
