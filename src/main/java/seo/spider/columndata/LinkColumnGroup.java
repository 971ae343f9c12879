/*
 * Adds meta-description columns to a column list as records with more descriptions arrive. For
 * each step of the range from the counter, it inserts a description, length and pixel-width column
 * directly after the last column this group placed, beginning after head.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;

public final class LinkColumnGroup
{
	private ColumnData head;
	private ColumnData tail;
	private UrlCounter cache;
	
	public LinkColumnGroup(ColumnData head)
	{
		cache = new UrlCounter(1);
		this.head = head;
		this.tail = this.head;
	}
	
	public final void addColumns(UrlRecord rec, List all, List active)
	{
		List links = rec.getDescriptionMetas();
		
		CountRange range = cache.advance(links.size());
		
		int number = range.start;
		for (int i = 0; i < range.count; i++)
		{
			// Looked up again on each pass from tail's current position; for example, tail at 4
			// puts the three new columns at 5, 6 and 7.
			int index = all.indexOf(tail) + 1;
			
			ColumnData desc = new MetaDescriptionColumnData(index, number);
			all.add(index, desc);
			active.add(desc);
			
			index++;
			
			ColumnData length = new MetaDescriptionLengthColumnData(index, number);
			all.add(index, length);
			active.add(length);
			
			index++;
			
			ColumnData pixelWidth = new MetaDescriptionPixelWidthColumnData(index, number);
			all.add(index, pixelWidth);
			active.add(pixelWidth);
			
			tail = pixelWidth;
			number++;
		}
	}
	
	public final void reset()
	{
		cache.reset();
		// Rewinding to head makes the next inserts follow the original column again.
		tail = head;
	}
}
