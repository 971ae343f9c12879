/*
 * The inputs of a crawl path report: the URL whose path from the start URL is reported, plus the
 * crawl results, the file to write and the listener.
 */
package seo.spider.reports;

import java.io.File;

import seo.spider.results.ResultsManager;

public final class CrawlPathReportRequest extends CrawlReportRequest {

	final String url;

	public CrawlPathReportRequest(final String url, final ResultsManager results,
			final File file, final ReportListener listener) {

		super(results, file, listener);
		this.url = url;
	}
}
