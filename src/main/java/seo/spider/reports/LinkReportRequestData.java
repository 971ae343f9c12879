/*
 * The inputs of a link report: which report to build (its descriptor), plus the crawl results,
 * the file to write and the listener. ReportType names the link reports; its toString is the
 * label of the report's menu item and the report title.
 */
package seo.spider.reports;

import java.io.File;

import seo.spider.results.ResultsManager;

public final class LinkReportRequestData extends CrawlReportRequest {

	public enum ReportType {
		ALL_OUT_LINKS("All Outlinks"),
		ANCHOR_TEXT("All Anchor Text"),
		IMAGES("All Images"),
		SEO_ELEMENT_FILTER_INLINKS("Inlinks"),
		CANONICAL_ERRORS("Canonical Errors"),
		INSECURE_CONTENT("Insecure Content");

		private final String label;

		ReportType(final String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	final ReportDescriptor options;

	public LinkReportRequestData(final ReportDescriptor options,
			final ResultsManager results, final File file,
			final ReportListener listener) {

		super(results, file, listener);
		this.options = options;
	}
}
