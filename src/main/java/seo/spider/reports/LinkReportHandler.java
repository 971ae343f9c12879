/*
 * Chooses what a link report writes: the lists of URLs to go through, whether their inlinks or
 * their own outbound links are written, which kinds of link, and which destinations become rows.
 */
package seo.spider.reports;

import java.util.List;

import seo.spider.results.ResultsManager;

public interface LinkReportHandler {

	/**
	 * A list of SpiderURLList, whose URLs are written in order.
	 */
	List getReportUrls(ResultsManager resultsManager);

	boolean isInsecureUrl(String destination);

	boolean includesSourceLinks();

	boolean includesInlinkSources();

	boolean includesAltText();

	boolean includesCssLinks();

	boolean includesScriptLinks();

	boolean includesSwfLinks();

	boolean includesCanonicalLinks();

	boolean includesUnlinked();
}
