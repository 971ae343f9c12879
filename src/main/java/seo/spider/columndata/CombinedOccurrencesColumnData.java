/*
 * Integer column named Occurrences that adds the counts of robots-and-refresh metas, canonicals
 * and meta refreshes; for example, 1 + 2 + 0 gives 3.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class CombinedOccurrencesColumnData extends ColumnData {
	public CombinedOccurrencesColumnData(final int index) {
		super(1, "Occurrences", 100);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getRobotsAndRefreshMetas().size() + rec.getCanonicals().size() + rec.getMetaRefreshes().size();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
