/*
 * Helpers for naming numbered sitemap files and for deriving the site root from crawl results,
 * plus public per-sitemap URL and byte limits.
 */
package seo.spider.sitemap;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

public class SiteMapFiles {
	public static final Logger logger = Logger.getLogger(SiteMapFiles.class
			.getName());

	public int maxUrlsPerSitemap = 50000;
	public int maxBytesPerSitemap = 9437184;
	public String indexLastModified = "";

	/**
	 * Inserts the index before the last dot, so "sitemap.xml" with 2 gives "sitemap2.xml"; without
	 * a dot the index is appended, so "sitemap" gives "sitemap2".
	 */
	public static String getIndexedFileName(String theFile, int theIndex) {
		String newName;
		int lastDot = theFile.lastIndexOf(".");
		if (lastDot != -1) {
			newName = theFile.substring(0, lastDot)
					+ Integer.toString(theIndex)
					+ theFile.substring(lastDot, theFile.length());
		} else {
			newName = theFile + Integer.toString(theIndex);
		}
		return newName;
	}

	/**
	 * Uses only the first URL in the list, keeping its protocol, host and port and adding a
	 * trailing slash. The built-in default is returned for an empty list or for a first URL that
	 * cannot be parsed.
	 */
	public static String getBaseUrl(SpiderURLList urls) {
		String siteUrl = "http://www.foo.com/";
		if (!urls.isEmpty()) {
			SpiderURL url = urls.getUrl(0);
			String siteName = url.mUrl;
			URL aUrl;
			try {
				aUrl = ColumnDataUtils.toUrl(siteName);
				aUrl = ColumnDataUtils.newUrl(aUrl.getProtocol(), aUrl.getHost(),
						aUrl.getPort(), "");
				siteUrl = aUrl.toString() + "/";
			} catch (MalformedURLException e) {
				logger.warn("Failed to find host for sitemap generation from '"
						+ siteName + "'" + e.toString());
			}
		}
		return siteUrl;
	}
}
