/*
 * String column for one meta robots entry of a record, chosen by its 1-based number from the list
 * that holds robots and refresh metas together.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.Meta;
import seo.spider.data.UrlRecord;

final public class MetaRobotsColumnData extends ColumnData {
	private int headingIndex;

	public MetaRobotsColumnData(final int index, final int headingNumber) {
		super(index, "Meta Robots " + Integer.toString(headingNumber), 400);
		headingIndex = headingNumber - 1;
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		String result = "";
		final List<Meta> robotsAndRefreshMetas = rec.getRobotsAndRefreshMetas();
		// A missing entry shows an empty string; otherwise the meta's content value is shown.
		if (headingIndex < robotsAndRefreshMetas.size()) {
			final Meta meta = robotsAndRefreshMetas.get(headingIndex);
			result = meta.mContent;
		}
		return result;
	}
	
	@Override
	final public Class<?> getValueClass() {
		return String.class;
	}
}
