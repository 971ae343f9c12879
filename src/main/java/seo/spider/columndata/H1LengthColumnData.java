/*
 * Integer column giving the character length of one numbered H1 heading; number 1 reads list
 * position 0.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

final public class H1LengthColumnData extends ColumnData {

	private int headingIndex;

	public H1LengthColumnData(final int index, final int headingNumber) {
		super(index, "H1-" + Integer.toString(headingNumber) + " length", 100);
		this.headingIndex = headingNumber - 1;
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		Integer result = 0;
		final List<String> h1s = rec.getH1s();
		// A missing heading counts as length 0, so H1-2 on a page with one heading shows 0 instead
		// of failing.
		if (this.headingIndex < h1s.size()) {
			result = h1s.get(this.headingIndex).length();
		}
		return result;
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
	
}
