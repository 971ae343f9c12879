/*
 * String column labelled Hash showing the value the record returns from getMd5sum.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class HashColumnData extends ColumnData {
	public HashColumnData(final int index) {
		super(index, "Hash", 250);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getMd5sum();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return String.class;
	}
}
