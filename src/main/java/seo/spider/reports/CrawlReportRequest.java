/*
 * The inputs of a report over a crawl: the results to read, the file to write and the listener
 * that receives progress, completion and failure. Report tasks read the package-private fields
 * directly.
 */
package seo.spider.reports;

import java.io.File;

import seo.spider.results.ResultsManager;

public class CrawlReportRequest {

	final ResultsManager results;

	final File file;

	final ReportListener listener;

	public CrawlReportRequest(final ResultsManager results, final File file,
			final ReportListener listener) {

		this.results = results;
		this.file = file;
		this.listener = listener;
	}
}
