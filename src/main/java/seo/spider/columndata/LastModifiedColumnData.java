/*
 * Column labelled Last Modified showing the record's last-modified date value, which it reports to
 * the table as a String.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class LastModifiedColumnData extends ColumnData {
	public LastModifiedColumnData(int index) {
		super(27, "Last Modified", 250);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getLastModifiedDate();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return String.class;
	}
}
