/*
 * Column showing the content of one meta keyword tag, chosen by its 1-based number and stored
 * 0-based in keyIndex.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.Meta;
import seo.spider.data.UrlRecord;

public final class MetaKeywordColumn extends ColumnData
{
	private int keyIndex;
	
	public MetaKeywordColumn(int col, int index)
	{
		super(col, "Meta Keyword " +Integer.toString(index), 400);
		// index on the UrlRecord is from 0 
		keyIndex = index - 1;
	}
	
	@Override
	public final Object getValue(UrlRecord rec)
	{
		String value = "";
		List keyMetas = rec.getKeywordMetas();
		// Returns "" when the record has fewer keyword metas; for example, number 3 needs at least
		// three and reads position 2.
		if (keyIndex < keyMetas.size())
		{
			Meta meta = (Meta) keyMetas.get(keyIndex);
			value = meta.mContent;
		}
			
		return value;
	}
	
	@Override
	public final Class getValueClass()
	{
		return String.class;
	}
}
