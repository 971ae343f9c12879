/*
 * Integer column showing the word count stored on the record, read through getWordCount.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

public final class WordCountColumn extends ColumnData
{
	public WordCountColumn(int col)
	{
		super(col, "Word Count", 80);
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		return rec.getWordCount();
	}
	
	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
