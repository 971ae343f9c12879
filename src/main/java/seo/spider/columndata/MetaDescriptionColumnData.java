/*
 * String column for one meta description of a record, chosen by its 1-based number.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.Meta;
import seo.spider.data.UrlRecord;

final public class MetaDescriptionColumnData extends ColumnData {
	private int headingIndex;

	public MetaDescriptionColumnData(final int index, final int headingNumber) {
		super(index, "Meta Description " + Integer.toString(headingNumber), 400);
		// Number 1 maps to list position 0.
		this.headingIndex = headingNumber - 1;
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		String result = "";
		final List<Meta> descriptionMetas = rec.getDescriptionMetas();
		// A page with fewer descriptions than the number shows an empty string instead of failing.
		if (this.headingIndex < descriptionMetas.size()) {
			final Meta meta = descriptionMetas.get(this.headingIndex);
			result = meta.mContent;
		}
		return result;
	}
	
	@Override
	final public Class<?> getValueClass() {
		return String.class;
	}
}
