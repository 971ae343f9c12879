/*
 * Integer column giving the character length of one numbered H2 heading; number 1 reads list
 * position 0.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;

final public class H2LengthColumnData extends ColumnData {
	private int headingIndex;
	
	public H2LengthColumnData(final int index, final int headingNumber) {
		super(index, "H2-" + Integer.toString(headingNumber) + " length", 100);
		this.headingIndex = headingNumber - 1;
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		Integer result = 0;
		final List<String> h2s = rec.getH2s();
		// A missing heading counts as length 0, so H2-2 on a page with one heading shows 0 instead
		// of failing.
		if (this.headingIndex < h2s.size()) {
			result = h2s.get(this.headingIndex).length();
		}
		return result;
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
	
}
