/*
 * Column giving the pixel width of one title, chosen by its 1-based number and measured by the
 * default snippet style's measureTitleWidth.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.snippet.ResultStyles;
import seo.spider.snippet.Snippet;

public final class TitlePixelWidthColumn extends ColumnData
{
	private Snippet calculator;
	private int titleIndex;
	
	public TitlePixelWidthColumn(int col, int index)
	{
		super(col, "Title "+Integer.toString(index)+" Pixel Width", 110);
	
		titleIndex = index - 1;
		
		// Fetched once per column and reused for every record.
		calculator = ResultStyles.getDefaultStyle();
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		Integer value = 0;
		List l = rec.getTitles();
		
		// Titles beyond the record's count give 0; for example, number 3 on a page with two
		// titles.
		if (titleIndex < l.size())
		{
			String s = (String) l.get(titleIndex);
			value = calculator.measureTitleWidth(s);
		}
		
		return value;
	}
	
	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
