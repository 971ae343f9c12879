/*
 * Grows a column list for meta keywords. For each entry in the range the counter returns, it
 * inserts a keyword column and its length column right after the last pair it added, numbering
 * them from range.start. reset points back at head.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;

public final class MetaKeywordGroup
{
	private ColumnData head;
	private ColumnData tail;
	private UrlCounter cache;
	
	public MetaKeywordGroup(ColumnData head)
	{
		cache = new UrlCounter(1);
		this.head = head;
		this.tail = this.head;
	}
	
	public final void addColumns(UrlRecord rec, List all, List active)
	{
		List keyMetas = rec.getKeywordMetas();
		
		CountRange range = cache.advance(keyMetas.size());
		
		
		int number = range.start;
		for (int i = 0; i < range.count; i++)
		{
			// Computed on each pass from tail's position: with tail at 2, the pair lands at 3 and
			// 4, and tail moves to 4.
			int index = all.indexOf(tail) + 1;
			
			ColumnData title = new MetaKeywordColumn(index, number);
			all.add(index, title);
			active.add(title);
			
			index++;
			
			ColumnData length = new MetaKeywordLengthColumn(index, number);
			all.add(index, length);
			active.add(length);
			
			tail = length;
			number++;
		}
	}
	
	public final void reset()
	{
		cache.reset();
		tail = head;
	}
}
