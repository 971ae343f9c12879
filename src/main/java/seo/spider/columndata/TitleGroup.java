/*
 * Grows a column list as records with more titles appear. For each entry of the range the counter
 * returns, it inserts Title N, its length and its pixel width directly after the last column it
 * placed, beginning after head. The same column objects are also appended to the active list so
 * the caller can announce them.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;

public final class TitleGroup
{
	private ColumnData head;
	private ColumnData tail;
	private UrlCounter cache;
	
	public TitleGroup(ColumnData head)
	{
		cache = new UrlCounter(1);
		this.head = head;
		this.tail = this.head;
	}
	
	public final void addColumns(UrlRecord rec, List all, List active)
	{
		List titles = rec.getTitles();
		
		CountRange range = cache.advance(titles.size());

		int number = range.start;
		for (int i = 0; i < range.count; i++)
		{
			// With tail at 4, index 5 takes the title, 6 the length and 7 the pixel width, and the
			// column at 7 becomes the tail.
			int index = all.indexOf(tail) + 1;
			
			ColumnData title = new TitleColumn(index, number);
			all.add(index, title);
			active.add(title);
			
			index++;
			
			ColumnData length = new TitleLengthColumn(index, number);
			all.add(index, length);
			active.add(length);
			
			index++;
			
			ColumnData pixels = new TitlePixelWidthColumn(index, number);
			all.add(index, pixels);
			active.add(pixels);
			
			tail = pixels;
			number++;
		}
	}
	
	public final void reset()
	{
		cache.reset();
		tail = head;
	}
}
