/*
 * Integer column giving the character count of one numbered meta description's content.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.Meta;
import seo.spider.data.UrlRecord;

final public class MetaDescriptionLengthColumnData extends ColumnData {
	private int headingIndex;

	public MetaDescriptionLengthColumnData(int index, int headingNumber) {
		super(index, "Meta Description " + Integer.toString(headingNumber) + " Length", 150);
		this.headingIndex = headingNumber - 1;
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		Integer result = 0;
		final List<Meta> descriptionMetas = rec.getDescriptionMetas();
		// A missing description counts as 0, so Meta Description 2 on a page with one description
		// shows 0.
		if (headingIndex < descriptionMetas.size()) {
			final Meta meta = descriptionMetas.get(this.headingIndex);
			result = meta.mContent.length();
		}
		return result;
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
