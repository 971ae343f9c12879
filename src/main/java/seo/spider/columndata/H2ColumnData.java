/*
 * String column for one of a record's H2 headings, chosen by its 1-based number; number 1 reads
 * list position 0.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

final public class H2ColumnData extends ColumnData {
	private int headingIndex;

	public H2ColumnData(final int index, final int headingNumber) {
		super(index, "H2-" + Integer.toString(headingNumber), 400);
		this.headingIndex = headingNumber - 1;
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		String result = "";
		final List<String> h2s = rec.getH2s();
		// A record with fewer headings gives an empty string, so H2-3 on a page with two headings
		// shows nothing.
		if (this.headingIndex < h2s.size()) {
			result = h2s.get(this.headingIndex);
		}
		return result;
	}
	
	@Override
	final public Class<?> getValueClass() {
		return String.class;
	}
}
