/*
 * Builds the crawl overview spreadsheet from a finished crawl's results and tells the request's
 * listener about progress, completion or failure. run first walks the URL map once to find the
 * start URL and to count matching HTML pages, large pages and low-content pages, keeping these in
 * fields. The later section writers read those fields as counts and as the totals they are
 * measured against, so they depend on that pass having run first. Every section row goes through
 * writeSummaryRow, which puts a count beside its percentage of a chosen total. The counters are
 * never reset, so each instance serves a single run.
 */
package seo.spider.reports;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.report.ReportWriter;
import seo.spider.report.ReportWriterFactory;
import seo.spider.results.SearchResultsStats;
import seo.spider.results.UrlCount;
import seo.spider.seoelements.Html2xxInternalFilter;
import seo.spider.seoelements.InternalHtml2xxOr3xxFilter;
import seo.spider.seoelements.OverviewFilter;
import seo.spider.seoelements.OverviewTab;
import seo.spider.spider.StateStoreUpdateData;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.util.AppInfo;

public class OverviewReportTask implements Runnable {

	private static final Logger logger = Logger
			.getLogger(OverviewReportTask.class.getName());

	/**
	 * Supplies the output file, the crawl results and the listener that receives progress.
	 */
	private final CrawlReportRequest reportWriter;

	private final String reportTitle;

	/** The first URL at level 0 */
	private String startUrl;

	/** Number of URLs matching the URI filter */
	private int totalUris;

	/** Number of large pages */
	private int largePageCount;

	/**
	 * Matching pages with a word count under 300, counted in the first pass of run.
	 */
	private int lowContentCount;

	/** Filter indicating whether a resource is internal and is HTML */
	private OverviewFilter uriFilter;

	/** Filter describing the totals of the top inlinks section */
	private OverviewFilter topLinksDescriptor;

	public OverviewReportTask(final CrawlReportRequest writer) {

		this.reportWriter = writer;

		this.reportTitle = "Writing overview report to "
				+ reportWriter.file.getName();

		this.startUrl = "";
		this.totalUris = 0;
		this.largePageCount = 0;
		this.lowContentCount = 0;

		this.uriFilter = new Html2xxInternalFilter();
		this.topLinksDescriptor = new InternalHtml2xxOr3xxFilter();
	}

	@Override
	public void run() {

		try {

			this.reportWriter.listener.onStatus(new StateStoreUpdateData(
					this.reportTitle));

			final StopWatch spiderTime = new StopWatch();
			// The start time is set just before the writer is created, so the logged duration
			// covers creating, writing and flushing the report.
			spiderTime.mStartTime = System.currentTimeMillis();

			final ReportWriter writer = ReportWriterFactory.create(
					this.reportWriter.file.getAbsolutePath(), "Overview Report");

			try {
			// Count the start URL, large pages and low content pages
			reportStatus("Calculating Inlinks");
			Map<String, SpiderURL> urlMap = this.reportWriter.results.getState().urlMap;
			for (Map.Entry<String, SpiderURL> entry : urlMap.entrySet()) {
				SpiderURL url = entry.getValue();
				// Only the first level-0 URL met while iterating is kept; the empty-string check
				// stops later level-0 entries from replacing it.
				if (this.startUrl.length() == 0 && url.mLevel == 0) {
					this.startUrl = url.mUrl;
				}
				if (this.uriFilter.isInScope(url)) {
					this.totalUris++;
					// 102400 is 100 × 1024 bytes, which matches the "Over 100kb" label; both size
					// tests apply only to URLs that pass uriFilter, so they share totalUris as
					// their base.
					if (url.mPageSize > 102400) {
						this.largePageCount++;
					}
					if (url.mWordCount < 300) {
						this.lowContentCount++;
					}
				}
			}

			// Page 1
			writer
					.writeTitle("Crawl Overview Report by the Screaming Frog SEO Spider ("
							+ AppInfo.getVersionString() + ")");
			reportStatus("Writing date and time");

			List<String> cols = new LinkedList<String>();

			// Start URL and Date/Time
			cols.add("Site Crawled");
			cols.add(this.startUrl);
			writer.writeRow(cols);

			// One Date feeds both the date row and the time row so they describe the same instant;
			// both formats use the default locale and time zone, and the time row carries the zone
			// abbreviation.
			Date now = new Date();
			cols.clear();
			String date = (new SimpleDateFormat("EEEE, MMM d, yyyy"))
					.format(now);

			cols.add("Date");
			cols.add(date);
			writer.writeRow(cols);

			cols.clear();
			String time = (new SimpleDateFormat("HH:mm:ss z")).format(now);
			cols.add("Time");
			cols.add(time);
			writer.writeRow(cols);

			writer.writeBlankRow();

			// Headers for Summary Section
			final String PERC_TOT_URI = "% of Total URI";

			cols = new LinkedList<String>();

			cols.clear();
			cols.add("Summary");
			cols.add("Number of URI");
			cols.add(PERC_TOT_URI);
			cols.add("Total URI");
			cols.add("Total URI Description");

			writer.writeHeader(cols);

			// Summary Section
			reportStatus("Writing Summary");

			// Total URI Encountered
			writeSummaryRow(writer, "Total URI Encountered",
					this.reportWriter.results.getStats().getTotalCount(),
					this.reportWriter.results.getStats().getTotalCount(),
					"URIs Encountered");

			// Blocked URIs are measured against all encountered URIs, like the row above, which
			// compares the total with itself.
			writeSummaryRow(writer, "Total blocked by robots.txt",
					this.reportWriter.results.getStats().getBlockedCount(),
					this.reportWriter.results.getStats().getTotalCount(),
					"URIs Encountered");

			// Blank line
			writer.writeBlankRow();

			// Totals summary section
			reportStatus("Writing Totals");

			// Total Crawled
			int totalCrawled = this.reportWriter.results.getStats()
					.getCrawledCount();
			// The internal and external rows below also use totalCrawled as their base, so the
			// three crawled rows share one denominator.
			writeSummaryRow(writer, "Total URI Crawled", totalCrawled,
					totalCrawled, "URIs Crawled");

			// Total Internal
			writeSummaryRow(writer, "Total Internal URI", this.reportWriter.results
					.getStats().getInternalCount(), totalCrawled,
					"URIs Crawled");

			// Total External
			writeSummaryRow(writer, "Total External URI", this.reportWriter.results
					.getStats().getExternalCount(), totalCrawled,
					"URIs Crawled");

			writer.writeBlankRow();

			// The section order is fixed here; writeSeoElements and writeDepthSection read counts
			// gathered by the first pass above.
			writeSeoElements(writer);
			writer.writeBlankRow();
			writeDepthSection(writer);
			writer.writeBlankRow();
			writeTopLinks(writer);
			writer.writeBlankRow();
			writeResponseTimes(writer);
			} catch (Exception e) {
				writer.close();
				throw e;
			}

			this.reportWriter.listener.onStatus(new StateStoreUpdateData(
					"Flushing output"));

			// Closing before onComplete means listeners hear of completion only after the output
			// is flushed.
			writer.close();

			StopWatchResult result = spiderTime.getResult();

			this.reportWriter.listener.onComplete();

			logger.info("Completed writing overview report in " + result);

		} catch (Exception e) {
			// Any exception ends the report; it is logged and forwarded as a ReportError, and
			// onComplete is not called.
			logger.warn("Failed to write overview report " + e.toString(), e);
			this.reportWriter.listener.onError(new ReportError(e.toString()));

		}
	}

	/**
	 * Output summary of URIs and how far they are from the start URI
	 */
	private void writeDepthSection(ReportWriter writer) {
		reportStatus("Writing Depth Section");

		List<String> cols = new LinkedList<String>();
		cols.add("Depth (Clicks from Start URL)");
		writer.writeRow(cols);

		// The last bucket gets a trailing "+", so an array of length 11 yields rows 0 to 9 and
		// then "10+"; each count is measured against totalUris from run's first pass.
		int[] pageCountsByDepth = this.reportWriter.results.getStats().pageCountsByDepth;
		for (int i = 0; i < pageCountsByDepth.length; i++) {
			String depth = Integer.toString(i);
			if (i == pageCountsByDepth.length - 1)
				depth += "+";
			writeSummaryRow(writer, depth, pageCountsByDepth[i], this.totalUris,
					this.uriFilter.getTabName());
		}
	}

	/**
	 * Outputs the summary of top links into the given document.
	 */
	private void writeTopLinks(ReportWriter writer) {

		reportStatus("Writing Top Links");

		List<String> cols = new LinkedList<String>();
		cols.add("Inlinks (Top 20 URI)");

		writer.writeRow(cols);

		// Each top page's inlink count is compared with the stats' count field, and every row is
		// described with the topLinksDescriptor tab name.
		for (UrlCount stat : (List<UrlCount>) this.reportWriter.results.getStats().topPages) {
			writeSummaryRow(writer, stat.url, stat.count,
					this.reportWriter.results.getStats().count,
					this.topLinksDescriptor.getTabName());
		}
	}

	/**
	 * Outputs the summary of response times into the given document.
	 */
	private void writeResponseTimes(ReportWriter writer) {

		reportStatus("Writing Response Times");

		// Response time section section
		final String RESP = "Response Time (Seconds)";
		final String PERC_TOT = "% of Total";
		final String NBR_URI = "Number of URI";
		List<String> cols = new LinkedList<String>();

		cols.add(RESP);
		cols.add(NBR_URI);
		cols.add(PERC_TOT);
		writer.writeRow(cols);

		SearchResultsStats stats = this.reportWriter.results.getStats();

		// Rows come from urlCountsByDepth and getPercentAtDepth, with index i labelled as i + 1
		// seconds, so index 0 becomes "1". The loop bound is getMaxDepth, so the array must hold
		// at least that many entries. The percentage is written with Double.toString, not
		// formatPercentage.
		int[] responseCounts = stats.urlCountsByDepth;

		for (int i = 0; i < stats.getMaxDepth(); i++) {
			int count = responseCounts[i];
			double percent = stats.getPercentAtDepth(i);
			int sec = i + 1;
			List<String> row = new LinkedList<String>();
			row.add(Integer.toString(sec));
			row.add(Integer.toString(count));
			row.add(Double.toString(percent));
			writer.writeRow(row);
		}

	}

	private void reportStatus(String status) {
		logger.info(status);
		this.reportWriter.listener.onStatus(new StateStoreUpdateData(status));
	}

	/**
	 * Writes one five-column row: name, value, value as a percentage of count via
	 * SearchResultsStats.formatPercentage, count, and the total text as a description. For
	 * example, value 25 with count 200 gives 25, then its share of 200, then 200 in columns two to
	 * four.
	 */
	private static void writeSummaryRow(ReportWriter writer,
			String name, int value, int count, String total) {

		// Add the name, count and total

		List<String> cols = new LinkedList<String>();

		cols.add(name);
		cols.add(Integer.toString(value));

		// Add the percentage
		cols.add(SearchResultsStats.formatPercentage(value, count));
		cols.add(Integer.toString(count));
		cols.add(total);

		writer.writeRow(cols);
	}

	private void writeSeoElements(final ReportWriter writer) {
		reportStatus("Writing SEO Elements");

		// Calculate the counts for each tab/filter
		for (OverviewTab tabElement : (List<OverviewTab>) this.reportWriter.results
				.getActiveElements()) {
			final OverviewTab element = tabElement;
			final List<String> cols = new LinkedList<String>();

			cols.add(element.getTitle());
			writer.writeRow(cols);

			// filterNames and getDisplayNames are paired by index and the loop runs over
			// displayNames, so filterNames must be at least as long.
			final String[] filters = element.filterNames;
			final String[] displayNames = element.getDisplayNames();

			for (int i = 0; i < displayNames.length; i++) {
				final String filter = filters[i];
				final String filterName = displayNames[i];
				final String directory = element.getTitle();
				final int count = element.getCount(filter);
				final String desc = element.getSummary(filter);

				// The row value is the size of the URL list for this tab title and filter, while
				// element.getCount(filter) supplies the base it is measured against.
				final int urlCount = this.reportWriter.results.getUrls(
						directory, filter).size();
				writeSummaryRow(writer, filterName, urlCount, count, desc);
			}

			writer.writeBlankRow();
			
			// The Content section with the large-page and low-content counts goes right after the
			// Response Codes tab, reusing the totals from run's first pass; if that tab is not
			// active, the section is not written.
			if(element.getTitle().equals("Response Codes")){
				
				List<String> statusCols = new LinkedList<String>();
				statusCols.add("Content");
				writer.writeRow(statusCols);
				writeSummaryRow(writer, "Large Pages (Over 100kb)",
						this.largePageCount, this.totalUris,
						this.uriFilter.getTabName());

				writeSummaryRow(writer, "Low Content Pages (Under 300 Words)",
						this.lowContentCount, this.totalUris,
						this.uriFilter.getTabName());
				writer.writeBlankRow();
			}
		}
	}
}
