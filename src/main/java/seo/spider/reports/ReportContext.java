/*
 * The listener that ResultsExporter.createReportContext builds for one report run: progress,
 * completion and failure of the report go to it.
 */
package seo.spider.reports;

public interface ReportContext extends ReportListener {

}
