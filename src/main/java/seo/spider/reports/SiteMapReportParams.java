/*
 * Carries the four inputs of a sitemap run; SiteMapWriter reads the package-private fields
 * directly, with no checks.
 */
package seo.spider.reports;

import java.io.File;

import seo.spider.results.ResultsManager;
import seo.spider.sitemap.SiteMapConfig;

public final class SiteMapReportParams
{
	ResultsManager results;
	File file;
	ReportListener report;
	SiteMapConfig config;
	
	public SiteMapReportParams(ResultsManager results, File file, ReportListener report, SiteMapConfig config)
	{
		super();
		this.results = results;
		this.file = file;
		this.report = report;
		this.config = config;
	}
}
