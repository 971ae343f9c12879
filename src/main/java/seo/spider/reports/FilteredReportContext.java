/*
 * A CrawlReportRequest plus the SerpRow whose column name and filter value choose the URLs the
 * SERP summary reports on.
 */
package seo.spider.reports;

import java.io.File;

import seo.spider.results.ResultsManager;

public final class FilteredReportContext extends CrawlReportRequest {

	public FilteredReportContext(final ResultsManager r, final File f,
			final ReportListener listener, final SerpRow filter) {

		super(r, f, listener);
		this.filter = filter;

	}
	
	SerpRow filter;
}
