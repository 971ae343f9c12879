/*
 * Extends a column list with one MetaRobotsColumnData per entry of the range returned for the size
 * of a record's robots-and-refresh meta list. Each is inserted just after the last one this group
 * added and numbered upward from range.start. reset makes head the insertion point again.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;

public final class ElementColumnGroup
{
	private ColumnData head;
	private ColumnData tail;
	private UrlCounter cache;
	
	public ElementColumnGroup(ColumnData head)
	{
		cache = new UrlCounter(1);
		this.head = head;
		this.tail = this.head;
	}
	
	public final void addColumns(UrlRecord rec, List all, List active)
	{
		List elements = rec.getRobotsAndRefreshMetas();
		
		CountRange range = cache.advance(elements.size());
		
		int number = range.start;
		for (int i = 0; i < range.count; i++)
		{
			int index = all.indexOf(tail) + 1;
			
			ColumnData link = new MetaRobotsColumnData(index, number);
			all.add(index, link);
			active.add(link);
			
			tail = link;
			number++;
		}
	}
	
	public final void reset()
	{
		cache.reset();
		tail = head;
	}
}
