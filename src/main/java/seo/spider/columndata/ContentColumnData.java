/*
 * String column whose cell is the record's content type, shown under the header Content at width
 * 200.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class ContentColumnData extends ColumnData {
	public ContentColumnData(final int index) {
		super(1, "Content", 200);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getContentType();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return String.class;
	}
}
