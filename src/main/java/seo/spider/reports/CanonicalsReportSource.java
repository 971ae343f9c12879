/*
 * The canonical errors report: the crawled URLs that a canonical points to, written with their
 * inlinks when they do not answer 2xx or when no link other than a canonical points to them.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.columns.ReducedColumnSet;
import seo.spider.data.SpiderURL;
import seo.spider.results.ResultsManager;
import seo.spider.results.SpiderURLList;

public final class CanonicalsReportSource extends BaseReport {

	public CanonicalsReportSource() {
		super("Response Codes", "All");
	}

	@Override
	public List getReportUrls(final ResultsManager resultsManager) {
		SpiderURLList candidates = (SpiderURLList) super.getReportUrls(resultsManager).get(0);
		SpiderURLList canonicalTargets = new SpiderURLList(new ReducedColumnSet());
		for (int i = 0; i < candidates.size(); i++) {
			SpiderURL url = candidates.getUrl(i);
			if (!url.getCanonicalInlinks().isEmpty()) {
				canonicalTargets.addUrl(url);
			}
		}
		List lists = new LinkedList();
		lists.add(canonicalTargets);
		return lists;
	}

	@Override
	public boolean includesInlinkSources() {
		return true;
	}

	@Override
	public boolean includesCanonicalLinks() {
		return true;
	}

	@Override
	public boolean includesUnlinked() {
		return true;
	}
}
