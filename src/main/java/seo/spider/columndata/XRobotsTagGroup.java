/*
 * Extends a column list with one XRobotsTagColumn per entry of the range the counter returns for a
 * record's tag count. Each is inserted just after the previous one this group added.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;

public final class XRobotsTagGroup
{
	private ColumnData head;
	private ColumnData tail;
	private UrlCounter cache;
	
	public XRobotsTagGroup(ColumnData head)
	{
		cache = new UrlCounter(1);
		this.head = head;
		this.tail = this.head;
	}
	
	public final void addColumns(UrlRecord rec, List all, List active)
	{
		List xRobotsTags = rec.getXRobotsTags();
		
		CountRange range = cache.advance(xRobotsTags.size());
		
		int number = range.start;
		for (int i = 0; i < range.count; i++)
		{
			// With tail at 6, the new column goes to 7 and becomes the tail; reset sends the tail
			// back to head.
			int index = all.indexOf(tail) + 1;
			
			ColumnData content = new XRobotsTagColumn(index, number);
			all.add(index, content);
			active.add(content);
			
			tail = content;
			number++;
		}
	}
	
	public final void reset()
	{
		cache.reset();
		tail = head;
	}
}
