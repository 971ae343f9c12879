/*
 * Writes the crawl path report as a background task: the chain of pages from the start URL to the
 * requested URL, one row per page from level 0 down. Each step goes back from a page to one of the
 * crawled pages linking to it (hyperlinks, images, CSS, scripts, SWF and canonicals, in that order)
 * that lies at the lowest level above it; the chain ends at level 0, or where no such page is found.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import seo.spider.data.CSSLink;
import seo.spider.data.CanonicalLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.report.ReportWriter;
import seo.spider.report.ReportWriterFactory;
import seo.spider.spider.StateStoreUpdateData;

public final class CrawlPathReportWriter implements Runnable {

	private static final Logger logger = Logger.getLogger(CrawlPathReportWriter.class.getName());

	private final CrawlPathReportRequest request;

	public CrawlPathReportWriter(final CrawlPathReportRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		ReportWriter writer = null;
		try {
			String title = "Writing crawl path report to " + request.file.getName();
			request.listener.onStatus(new StateStoreUpdateData(title));

			writer = ReportWriterFactory.create(request.file.getAbsolutePath(), "Crawl Path Report");
			writer.writeTitle("Crawl Path Report: " + request.url);

			List header = new LinkedList();
			header.add("Level");
			header.add("Address");
			header.add("Status Code");
			header.add("Status");
			writer.writeHeader(header);

			for (Iterator it = findPath().iterator(); it.hasNext();) {
				SpiderURL url = (SpiderURL) it.next();
				List row = new LinkedList();
				row.add(Integer.toString(url.mLevel));
				row.add(url.mUrl);
				row.add(Integer.toString(url.mResponseCode));
				row.add(url.mResponseMessage);
				writer.writeRow(row);
			}

			request.listener.onStatus(new StateStoreUpdateData("Flushing output"));
			writer.close();

			request.listener.onComplete();
			logger.info("Completed writing crawl path report for " + request.url);
		} catch (Exception e) {
			logger.warn("Failed to write crawl path report " + e.toString(), e);
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception closeError) {
					logger.warn("Failed to close crawl path report " + closeError.toString(), closeError);
				}
			}
			request.listener.onError(new ReportError(e.toString()));
		}
	}

	/**
	 * The pages from the start URL to the requested URL, in crawl order.
	 */
	private List findPath() {
		Map urlMap = request.results.getState().urlMap;
		LinkedList path = new LinkedList();
		SpiderURL current = (SpiderURL) urlMap.get(request.url);
		while (current != null) {
			path.addFirst(current);
			if (current.mLevel == 0) {
				break;
			}
			current = findParent(current, urlMap);
		}
		return path;
	}

	private static SpiderURL findParent(final SpiderURL url, final Map urlMap) {
		List sources = new ArrayList();
		for (HyperLink link : (List<HyperLink>) url.getIframes()) {
			sources.add(link.source);
		}
		for (Image image : (List<Image>) url.getMediaLinks()) {
			sources.add(image.source);
		}
		for (CSSLink link : (List<CSSLink>) url.getAudioLinks()) {
			sources.add(link.mSource);
		}
		for (JSLink link : (List<JSLink>) url.getVideoLinks()) {
			sources.add(link.mSource);
		}
		for (SWFLink link : (List<SWFLink>) url.getFormLinks()) {
			sources.add(link.mSource);
		}
		for (CanonicalLink link : (List<CanonicalLink>) url.getCanonicalInlinks()) {
			sources.add(link.mSource);
		}

		SpiderURL parent = null;
		for (Iterator it = sources.iterator(); it.hasNext();) {
			SpiderURL source = (SpiderURL) urlMap.get(it.next());
			if (source != null && source.mLevel < url.mLevel
					&& (parent == null || source.mLevel < parent.mLevel)) {
				parent = source;
			}
		}
		return parent;
	}
}
