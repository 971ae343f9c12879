/*
 * Writes a redirect chain report. For each URL from the Response Codes results, it follows
 * mRedirect through the crawl's URL map, counting 3xx hops and stopping on a repeat, then writes
 * one row per chain. In mode 1 it uses the Redirection (3xx) filter, adds a Source column and
 * writes chains with more than one redirect once for each linking source. In any other mode it
 * uses the All filter and writes only level-0 URLs. Progress goes to the listener for each URL,
 * and success or failure at the end.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.CSSLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.report.ReportWriter;
import seo.spider.report.ReportWriterFactory;
import seo.spider.results.ResultsManager;
import seo.spider.results.SpiderURLList;
import seo.spider.spider.StateStoreUpdateData;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

public class RedirectChainReportTask implements Runnable {

	private static final Logger logger = Logger
			.getLogger(RedirectChainReportTask.class.getName());

	private final CrawlReportRequest writer;

	/**
	 * 1 selects crawl mode; every other value is treated as list mode.
	 */
	private final int mode;

	private final String title;

	public RedirectChainReportTask(final CrawlReportRequest writer, int mode) {
		this.writer = writer;
		this.mode = mode;
		this.title = "Writing redirect chain report to "
				+ this.writer.file.getName() + ", in " + getModeLabel();
	}

	private String getModeLabel() {
		return mode == 1 ? "Crawl Mode"
				: "List Mode";
	}

	@Override
	public void run() {

		try {
			this.writer.listener.onStatus(new StateStoreUpdateData(this.title));

			final StopWatch spiderTime = new StopWatch();
			spiderTime.mStartTime = System.currentTimeMillis();

			final ReportWriter w = ReportWriterFactory.create(
					this.writer.file.getAbsolutePath(), "Redirect Chains");
			try {
				w.writeTitle("Redirect Chain Report ("
						+ getModeLabel()
						+ ")");

				writeHeaders(w);
				writeChains(w);

				this.writer.listener.onStatus(new StateStoreUpdateData(
						"Flushing output"));
			} finally {
				w.close();
			}

			StopWatchResult result = spiderTime.getResult();
			this.writer.listener.onComplete();

			logger.info("Completed writing redirect chain report (" + getModeLabel()
					+ ") in " + result);

		} catch (Exception e) {
			logger.warn("Failed to write redirect chain report ("
					+ getModeLabel() + ")" + e.toString(), e);

			this.writer.listener.onError(new ReportError(e.toString()));
		}
	}

	private void writeHeaders(ReportWriter w) {

		// Write the headers
		List<String> cols = new LinkedList<String>();

		if (mode == 1) {
			cols.add("Source"); // mSource
		}
		cols.add("Address"); // mUrl
		cols.add("Number of Redirects");
		cols.add("Redirect Loop");
		// After the fixed columns come ten groups of four. Group 1 holds the starting URL's own
		// content type, status code, message and redirect target, and later groups hold each
		// followed hop.
		for (int i = 1; i <= 10; i++) {
			cols.add("Content " + i); // mContentType
			cols.add("Status Code " + i); // mResponseCode
			cols.add("Status " + i); // mResponseMessage
			cols.add("Redirect URI " + i); // mRedirect
		}

		w.writeHeader(cols);

	}

	private static void writeRow(ReportWriter w, String firstCol,
			List chainRow) {

		List cols = new ArrayList<String>();
		cols.add(firstCol);
		cols.addAll(chainRow);
		w.writeRow(cols);
	}

	private void writeChainRows(ReportWriter w, SpiderURL url, ReportRow r) {

		// In crawl mode only chains with more than one 3xx hop are written; a single redirect
		// produces no row.
		if (r.depth > 1) {
			List chainRow = r.row;

			// Stays true only if none of the link lists below yields a source; in that case the
			// chain is written once with an empty Source column.
			boolean warningWritten = true;

			// Write the parent for each resource
			for (CSSLink cssLink : (List<CSSLink>) url.getAudioLinks()) {
				writeRow(w, cssLink.mSource, chainRow);
				warningWritten = false;
			}

			for (Image cssLink : (List<Image>) url.getMediaLinks()) {
				writeRow(w, cssLink.source, chainRow);
				warningWritten = false;
			}

			for (JSLink jsLink : (List<JSLink>) url.getVideoLinks()) {
				writeRow(w, jsLink.mSource, chainRow);
				warningWritten = false;
			}

			for (SWFLink swfLink : (List<SWFLink>) url.getFormLinks()) {
				writeRow(w, swfLink.mSource, chainRow);
				warningWritten = false;
			}

			for (HyperLink iframe : (List<HyperLink>) url.getIframes()) {
				writeRow(w, iframe.source, chainRow);
				warningWritten = false;
			}

			// No source found, write the chain without one
			if (warningWritten) {
				writeRow(w, "", chainRow);
			}
		}
	}

	/**
	 * Output redirect chains
	 */
	private void writeChains(ReportWriter w) {

		ResultsManager mResults = this.writer.results;

		final String FILTER = (mode == 1) ? "Redirection (3xx)"
				: "All";
		final SpiderURLList urls = mResults
				.getUrls("Response Codes", FILTER);

		for (int i = 0; i < urls.size(); i++) {
			StateStoreUpdateData data = new StateStoreUpdateData(this.title,
					i + 1, urls.size());
			this.writer.listener.onStatus(data);

			SpiderURL url = urls.getUrl(i);

			// Detect loops and build this list simultaneously
			Set<String> chain = new HashSet<String>();
			chain.add(url.mUrl);

			// Move to the redirect location
			Map<String, SpiderURL> urlMap = this.writer.results.getState().urlMap;
			SpiderURL redirect = urlMap.get(url.mRedirect);

			// Go through redirects and find the real address
			// Detect loops
			List<String> redirectChain = new LinkedList<String>();
			int nbrRedir = 0;
			boolean loopDetected = false;
			// The starting URL counts as one redirect when its own status is 3xx, and each
			// followed hop adds one more when it is 3xx, counted before the loop check.
			if (ColumnDataUtils.isStatus3xx(url))
				nbrRedir++;
			// The walk ends when the redirect target has no entry in the URL map.
			while (redirect != null) {
				if (ColumnDataUtils.isStatus3xx(redirect)) {
					nbrRedir++;
				}

				// Loop detected
				if (!chain.add(redirect.mUrl)) {
					loopDetected = true;
					redirectChain.add("Loop Detected");
					break;
				}

				// Record the details
				redirectChain.add(redirect.mContentType);
				redirectChain.add(Integer.toString(redirect.mResponseCode));
				redirectChain.add(redirect.mResponseMessage);
				redirectChain.add(redirect.mRedirect);

				// Go to the next link in the redirect chain
				urlMap = this.writer.results.getState().urlMap;
				redirect = urlMap.get(redirect.mRedirect);
			}

			// Write out the row
			List<String> cols = new LinkedList<String>();
			cols.add(url.mUrl);
			cols.add(Integer.toString(nbrRedir));
			cols.add(Boolean.toString(loopDetected));
			cols.add(url.mContentType);
			cols.add(Integer.toString(url.mResponseCode));
			cols.add(url.mResponseMessage);
			cols.add(url.mRedirect);
			cols.addAll(redirectChain);

			ReportRow row = new ReportRow(nbrRedir, cols);

			if (mode == 1) {
				writeChainRows(w, url, row);
			}
			else {
				// List mode writes only level-0 URLs and ignores the hop count.
				if (url.mLevel == 0) {
					w.writeRow(row.row);
				}
			}
		}
	}
}
