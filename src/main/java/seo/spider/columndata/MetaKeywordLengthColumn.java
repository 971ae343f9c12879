/*
 * Column giving the character length of one meta keyword tag's content, chosen by its 1-based
 * number.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.Meta;
import seo.spider.data.UrlRecord;

public final class MetaKeywordLengthColumn extends ColumnData
{
	private int keyIndex;
	
	public MetaKeywordLengthColumn(int col, int index)
	{
		super(col, "Meta Keywords "+Integer.toString(index)+" Length", 150);
		
		// index on the UrlRecord is from 0 
		keyIndex = index - 1;
	}

	@Override
	public final Object getValue(UrlRecord rec)
	{
		Integer value = 0;
		List keywordMetas = rec.getKeywordMetas();
		
		// A record without that many keyword metas yields 0 rather than failing; for example,
		// number 2 on a record with one meta gives 0.
		if (keyIndex < keywordMetas.size())
		{
			Meta d = (Meta) keywordMetas.get(keyIndex);
			value = d.mContent.length();
		}
		
		return value;
	}
	
	@Override
	public final Class getValueClass()
	{
		return Integer.class;
	}
}
