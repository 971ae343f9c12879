/*
 * Adds H2 text and H2 length column pairs to a column list as records with more H2s arrive,
 * keeping the pairs in order after an anchor column. reset restarts the numbering and the
 * insertion point.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;

final public class H2ColumnsBuilder {
	private UrlCounter resultsCache = new UrlCounter(1);
	private ColumnData firstColumn, lastColumn;

	public H2ColumnsBuilder(final ColumnData firstColumn) {
		this.firstColumn = firstColumn;
		this.lastColumn = this.firstColumn;
	}

	final public void addColumns(final UrlRecord rec, final List<ColumnData> columnDataList, final List<ColumnData> h2ColumnDataList) {
		final List<String> h2s = rec.getH2s();
		final CountRange h2Range = this.resultsCache.advance(h2s.size());

		for (int i = 0, index = h2Range.start; i < h2Range.count; ++i, ++index) {
			// Recomputed each pass because earlier insertions shift indexes: with lastColumn at 5,
			// H2-n goes to 6 and its length column to 7.
			int position = columnDataList.indexOf(this.lastColumn) + 1;
			final H2ColumnData curr1 = new H2ColumnData(position, index);
			columnDataList.add(position, curr1);
			h2ColumnDataList.add(curr1);
			++position;
			final H2LengthColumnData curr2 = new H2LengthColumnData(position, index);
			columnDataList.add(position, curr2);
			h2ColumnDataList.add(curr2);
			// The length column, not the text column, becomes the anchor, so the next pair goes
			// after the whole pair.
			this.lastColumn = curr2;
		}
	}

	final public void reset() {
		this.resultsCache.reset();
		this.lastColumn = this.firstColumn;
	}

}
