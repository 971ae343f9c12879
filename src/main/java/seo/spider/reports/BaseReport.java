/*
 * A link report over the URLs of one tab filter, such as "Response Codes" / "All": every kind of
 * link is written and every destination becomes a row. Subclasses choose whether the inlinks of
 * those URLs or their own outbound links are written.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.results.ResultsManager;

public abstract class BaseReport implements LinkReportHandler {

	/**
	 * Title of the tab whose filter list is reported.
	 */
	private final String elementName;

	private final String filterName;

	public BaseReport(final String elementName, final String filterName) {
		this.elementName = elementName;
		this.filterName = filterName;
	}

	@Override
	public List getReportUrls(final ResultsManager resultsManager) {
		List lists = new LinkedList();
		lists.add(resultsManager.getUrls(elementName, filterName));
		return lists;
	}

	@Override
	public boolean isInsecureUrl(final String destination) {
		return true;
	}

	@Override
	public boolean includesSourceLinks() {
		return true;
	}

	@Override
	public boolean includesAltText() {
		return true;
	}

	@Override
	public boolean includesCssLinks() {
		return true;
	}

	@Override
	public boolean includesScriptLinks() {
		return true;
	}

	@Override
	public boolean includesSwfLinks() {
		return true;
	}

	@Override
	public boolean includesCanonicalLinks() {
		return false;
	}

	@Override
	public boolean includesUnlinked() {
		return false;
	}
}
