/*
 * Integer column named Occurrences showing how many H2 headings the record has.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class H2OccurrencesColumnData extends ColumnData {
	public H2OccurrencesColumnData(final int index) {
		super(1, "Occurrences", 100);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getH2s().size();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
