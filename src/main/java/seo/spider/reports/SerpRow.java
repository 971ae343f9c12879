/*
 * One choice of the SERP summary: the element (tab) and filter whose URLs are reported, and the
 * name shown for it in the filter box and the report title.
 */
package seo.spider.reports;

public final class SerpRow {

	final String columnName;

	final String filterValue;

	public final String displayName;

	public SerpRow(final String columnName, final String filterValue,
			final String displayName) {

		this.columnName = columnName;
		this.filterValue = filterValue;
		this.displayName = displayName;
	}
}
