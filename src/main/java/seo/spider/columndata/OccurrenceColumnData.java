/*
 * Integer column named Occurrences whose cell is the record's custom match at a zero-based
 * position.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class OccurrenceColumnData extends ColumnData {
	private int headingIndex;

	public OccurrenceColumnData(final int index, final int headingNumber) {
		super(4, "Occurrences", 100);
		// headingNumber is 1-based; subtracting 1 gives the position passed to getCustomMatch.
		headingIndex = headingNumber - 1;
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getCustomMatch(headingIndex);
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
