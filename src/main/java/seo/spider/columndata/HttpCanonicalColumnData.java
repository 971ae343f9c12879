/*
 * String column labelled HTTP Canonical showing the canonical value the record took from its HTTP
 * headers.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class HttpCanonicalColumnData extends ColumnData {

	public HttpCanonicalColumnData(final int index) {
		super(index, "HTTP Canonical", 400);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getHttpHeaderCanonical();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return String.class;
	}
}
