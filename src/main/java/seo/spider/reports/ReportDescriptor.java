/*
 * Holds which link report to build, plus an optional filter value and filter name, and derives the
 * title used for the report file and its progress text.
 */
package seo.spider.reports;

import seo.spider.reports.LinkReportRequestData.ReportType;

public final class ReportDescriptor {
    final LinkReportRequestData.ReportType reportType;
    final String filterValue;
    final String filterName;

    /**
     * Construct a ReportDescriptor object that represents a creatable report.
     * @param theReport the type of report to create.
     */
    public ReportDescriptor(final ReportType theReport) {
        // Empty strings, not null, fill the filter fields; for SEO_ELEMENT_FILTER_INLINKS this
        // gives the display name " Inlinks".
        this(theReport, "", "");
    }

    /**
     * Construct a ReportDescriptor object that represents a creatable report.
     * @param theReport the type of report to create.
     * @param filterVal the filter value as a string.
     * @param theFilterName the filter being applied.
     */
    public ReportDescriptor(final ReportType theReport,
        final String filterVal,
        final String theFilterName) {

        this.reportType = theReport;
        this.filterValue = filterVal;
        this.filterName = theFilterName;
    }

    /**
     * Only the filter-inlinks type uses filterName, so "Missing" becomes "Missing Inlinks"; every
     * other type falls back to the enum's toString.
     */
    public final String getDisplayName() {
        if (reportType ==
                ReportType.SEO_ELEMENT_FILTER_INLINKS) {
            return filterName + " Inlinks";
        } else {
            return reportType.toString();
        }
    }
}
