/*
 * Integer column giving the measured width of one numbered meta description, computed by the
 * default snippet style.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.Meta;
import seo.spider.data.UrlRecord;
import seo.spider.snippet.ResultStyles;
import seo.spider.snippet.Snippet;

final public class MetaDescriptionPixelWidthColumnData extends ColumnData {
	private int headingIndex;
	/**
	 * Fetched once in the constructor and reused for every record this column evaluates.
	 */
	private Snippet pixelWidthMeasurer;

	public MetaDescriptionPixelWidthColumnData(int index, int headingNumber) {
		super(index, "Meta Description " + Integer.toString(headingNumber) + " Pixel Width", 170);
		headingIndex = headingNumber - 1;
		this.pixelWidthMeasurer = ResultStyles.getDefaultStyle();
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		Integer result = 0;
		final List<Meta> descriptionMetas = rec.getDescriptionMetas();
		// A missing description shows 0; otherwise the content text is passed to
		// measureDescriptionWidth and that result is shown.
		if (headingIndex < descriptionMetas.size()) {
			final Meta meta = descriptionMetas.get(this.headingIndex);
			result = this.pixelWidthMeasurer.measureDescriptionWidth(meta.mContent);
		}
		return result;
	}

	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
