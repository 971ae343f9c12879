/*
 * The images missing alt text report: one row for each link to an internal image whose alt text
 * is blank, with the linking page, the image and the alt text. ReportTask writes it.
 */
package seo.spider.reports;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import seo.spider.data.Image;
import seo.spider.results.ResultsManager;

public final class ImagesMissingAltTextReport extends CrawlReportRequest {

	public ImagesMissingAltTextReport(final ResultsManager results,
			final File file, final ReportListener listener) {

		super(results, file, listener);
	}

	final String getTitle() {
		return "Images Missing Alt Text";
	}

	final List getHeader() {
		List header = new LinkedList();
		header.add("Source");
		header.add("Destination");
		header.add("Alt Text");
		return header;
	}

	final List getRows() {
		List rows = new ArrayList();
		for (Iterator it = results.getOverviewElement().getImagesMissingAltText().iterator(); it.hasNext();) {
			Image image = (Image) it.next();
			List row = new LinkedList();
			row.add(image.source);
			row.add(image.destination);
			row.add(image.altText);
			rows.add(row);
		}
		return rows;
	}
}
