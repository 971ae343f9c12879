/*
 * String column for one of a record's H1 headings, chosen by its 1-based number; number 1 reads
 * list position 0.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

final public class H1ColumnData extends ColumnData {
	private int headingIndex;

	public H1ColumnData(final int index, final int headingNumber) {
		super(index, "H1-" + Integer.toString(headingNumber), 400);
		this.headingIndex = headingNumber - 1;
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		String result = "";
		final List<String> h1s = rec.getH1s();
		// A record with fewer headings gives an empty string, so H1-3 on a page with two headings
		// shows nothing.
		if (this.headingIndex < h1s.size()) {
			result = h1s.get(this.headingIndex);
		}
		return result;
	}
	
	@Override
	final public Class<?> getValueClass() {
		return String.class;
	}
}
