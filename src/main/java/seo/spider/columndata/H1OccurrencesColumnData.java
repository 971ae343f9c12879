/*
 * Integer column named Occurrences showing how many H1 headings the record has.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class H1OccurrencesColumnData extends ColumnData {
	public H1OccurrencesColumnData(final int index) {
		super(1, "Occurrences", 100);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getH1s().size();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
