/*
 * Writes a SERP summary spreadsheet that lists each URL's title and first meta description, with
 * their character lengths and their pixel widths measured by the default result style. The URLs
 * come from the results list chosen by the context's SerpRow column name and filter value.
 * buildSerpRows builds the set of such rows from the Page Titles and Meta Description elements.
 * Progress is sent for each URL, then completion or the error.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;
import seo.spider.report.ReportWriter;
import seo.spider.report.ReportWriterFactory;
import seo.spider.results.ResultsManager;
import seo.spider.results.SpiderURLList;
import seo.spider.snippet.ResultStyles;
import seo.spider.snippet.Snippet;
import seo.spider.spider.StateStoreUpdateData;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.util.AppInfo;

public class SerpSummaryReportTask implements Runnable {

	private static final Logger logger = Logger
			.getLogger(SerpSummaryReportTask.class.getName());

	private final FilteredReportContext writer;

	/**
	 * The default result style, used to measure titles and descriptions in pixels.
	 */
	private final Snippet pixelWidthCalculator;

	private final String reportTitle;

	public SerpSummaryReportTask(final FilteredReportContext writer) {

		this.writer = writer;
		this.reportTitle = "Writing SERP summary report to "
				+ this.writer.file.getName();
		this.pixelWidthCalculator = ResultStyles.getDefaultStyle();

	}

	private static void addSerpRows(ResultsManager r, final String elementName,
			final List<SerpRow> serpTypes) {

		final String[] displayName = r.getElement(elementName).getDisplayNames();
		final String[] filter = r.getElement(elementName).filterNames;

		// Start from 1, skipping the first filter
		for (int i = 1; i < filter.length; i++) {
			String columnName = elementName + " - " + displayName[i];
			SerpRow serp = new SerpRow(elementName, filter[i], columnName);
			serpTypes.add(serp);
		}
	}

	public static List<SerpRow> buildSerpRows(ResultsManager r) {

		final List<SerpRow> serpTypes = new LinkedList<SerpRow>();

		// Add the standard titles row and meta descriptions rows
		SerpRow serp = new SerpRow("Page Titles", "All", "All");
		serpTypes.add(serp);

		addSerpRows(r, "Page Titles", serpTypes);
		addSerpRows(r, "Meta Description", serpTypes);

		return serpTypes;
	}

	@Override
	public void run() {
		try {

			this.writer.listener.onStatus(new StateStoreUpdateData(
					this.reportTitle));

			final StopWatch spiderTime = new StopWatch();
			spiderTime.mStartTime = System.currentTimeMillis();

			final ReportWriter writer = ReportWriterFactory.create(
					this.writer.file.getAbsolutePath(), "Overview Report");
			try {

			// Page 1
			writer.writeTitle("SERP Summary Report by the Screaming Frog SEO Spider ("
					+ AppInfo.getVersionString() + ")");
			// Filter name
			writer.writeTitle("Filter: " + this.writer.filter.displayName);

			// Blank line
			writer.writeBlankRow();

			// Write the headers
			List<String> header = new LinkedList<String>();
			header.add("URL");
			header.add("Title");
			header.add("Character Length");
			header.add("Pixel Length");
			header.add("Description");
			header.add("Character Length");
			header.add("Pixel Length");
			writer.writeHeader(header);

			writeSerpRows(writer, this.writer.filter.columnName,
					this.writer.filter.filterValue);
			} catch (Exception e) {
				writer.close();
				throw e;
			}

			this.writer.listener.onStatus(new StateStoreUpdateData(
					"Flushing output"));
			writer.close();

			StopWatchResult result = spiderTime.getResult();

			this.writer.listener.onComplete();

			logger
					.info("Completed writing SERP summary report in " + result);

		} catch (Exception e) {
			logger.warn("Failed to write SERP summary report " + e.toString(), e);
			this.writer.listener.onError(new ReportError(e.toString()));
		}
	}

	private void writeSerpRows(ReportWriter writer, String columnName,
			String filterValue) {
		final ResultsManager results = this.writer.results;

		final SpiderURLList urls = results.getUrls(columnName, filterValue);
		final int count = urls.size();

		for (int i = 0; i < count; i++) {
			// Progress counts from 1, so the last URL reports count of count.
			StateStoreUpdateData data = new StateStoreUpdateData(
					this.reportTitle, i + 1, count);
			this.writer.listener.onStatus(data);

			final SpiderURL url = urls.getUrl(i);
			final List<String> cols = new LinkedList<String>();

			// title.length() below requires getTitle to return a non-null value.
			final String title = url.getTitle();
			String desc = ""; // Blank is treated as 0 length

			List<Meta> mehitti = url.getDescriptionMetas();
			// Only the first description meta is used; any others are ignored.
			if (!mehitti.isEmpty()) {
				desc = mehitti.get(0).mContent;
			}

			cols.add(url.mUrl);

			cols.add(title);
			cols.add(Integer.toString(title.length()));
			cols.add(Integer.toString(this.pixelWidthCalculator
					.measureTitleWidth(title)));

			cols.add(desc);
			cols.add(Integer.toString(desc.length()));
			cols.add(Integer.toString(this.pixelWidthCalculator
					.measureDescriptionWidth(desc)));

			writer.writeRow(cols);
		}
	}

}
