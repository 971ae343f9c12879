/*
 * Adds H1 text and H1 length column pairs to a column list as records with more H1s arrive,
 * keeping the pairs in order after an anchor column. reset restarts the numbering and the
 * insertion point.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;

final public class H1ColumnsBuilder {
	
	private UrlCounter resultsCache = new UrlCounter(1);
	private ColumnData firstColumn, lastColumn;

	public H1ColumnsBuilder(final ColumnData firstColumn) {
		this.firstColumn = firstColumn;
		this.lastColumn = this.firstColumn;
	}

	final public void addColumns(final UrlRecord rec, final List<ColumnData> columnDataList, final List<ColumnData> h1ColumnDataList) {
		final List<String> h1s = rec.getH1s();
		final CountRange h1Range = this.resultsCache.advance(h1s.size());

		for (int i = 0, index = h1Range.start; i < h1Range.count; ++i, ++index) {
			// Recomputed each pass because earlier insertions shift indexes: with lastColumn at 5,
			// H1-n goes to 6 and its length column to 7.
			int position = columnDataList.indexOf(this.lastColumn) + 1;
			final H1ColumnData curr1 = new H1ColumnData(position, index);
			columnDataList.add(position, curr1);
			h1ColumnDataList.add(curr1);
			++position;
			final H1LengthColumnData curr2 = new H1LengthColumnData(position, index);
			columnDataList.add(position, curr2);
			h1ColumnDataList.add(curr2);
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
