/*
 * Decides whether a crawled URL belongs to the start URL's site or to the crawl scope, using
 * regexes that SiteRegexBuilder builds once from the start URL, plus the user's internal URL
 * regexes. The constructor derives a site regex from the start URL's origin and a folder regex
 * from either its folder or its origin. isInSite tests the site regex; isInternalUrl tests the
 * folder regex together with the user rules. All state is fixed after construction.
 */
package seo.spider.spider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderInternalURLConfig;

/**
 * This class will generate the the following information based on start URL
 * and internal URL rules:
 * 
 * 1.Does the URL being crawl belong to the same site as start URL 
 * 2.Does the URL being crawl belong to the same start URL
 * 3.Does the URL being crawl match the rules to be crawl
 * 
 * @see SpiderInternalURLConfig
 * 
 */

public class InternalUrlMatcher {

	private static final Logger logger = Logger
			.getLogger(InternalUrlMatcher.class.getName());

	private final SpiderInternalURLConfig internalUrlConfig;
	private final String baseUrl;
	private final String siteRegex;
	private final String folderRegex;

	/** Regular expressions an internal URL must match, if any are set */
	private final List internalRegexes;

	public InternalUrlMatcher(SpiderInternalURLConfig internalUrlConfig, String baseUrl) {
		this.internalUrlConfig = internalUrlConfig;
		this.baseUrl = baseUrl;
		// Passing true cuts the start URL back to its origin, so this regex covers the whole host.
		this.siteRegex = buildUrlRegex(baseUrl, true);
		// When mCrawlOutsideStartFolder is true this regex also covers the whole host; when false
		// it is limited to the start URL's folder.
		this.folderRegex = buildUrlRegex(baseUrl,
				this.internalUrlConfig.mCrawlOutsideStartFolder);

		// The rules are copied here, so later changes to the config's list are not seen.
		this.internalRegexes = new LinkedList();
		// add internal rules to the list
                internalRegexes.addAll(internalUrlConfig.mInternalRegexes);

		logger.debug("mSiteRegex:" + this.siteRegex);
	}

	public final boolean isInternalUrl(String url) {
		
            boolean match = false;

            // The start URL itself always counts, compared ignoring case, whatever the folder
            // regex or user rules say.
            if (url.equalsIgnoreCase(this.baseUrl)
                    || (url.matches(this.folderRegex) && matchesInternalRules(url))) {
                    match = true;
            }

            return match;
	}

	public final boolean isInSite(String url) {
		boolean match = false;
		logger.debug("url: " + url);
		if (url.equalsIgnoreCase(this.baseUrl) || url.matches(this.siteRegex)) {
			match = true;
		}

		return match;
	}

        @Override
        public String toString() {
            return internalRegexes.toString();
        }
	
	/**
	 * Checks if the url matches any of the rules provided by the user
         * 
	 * @param url
	 * @return boolean
	 */
	private boolean matchesInternalRegex(String url) {
            boolean match = false;

            for (String internalUlrRule : (List<String>) internalRegexes) {
                try {
                    // String.matches requires the whole URL to match; a rule with bad syntax is
                    // logged and skipped on every call, leaving match false.
                    match = url.matches(internalUlrRule);
                } catch (PatternSyntaxException e) {
                    logger.warn("Pattern Exception " + e.toString());
                }

                if (match) {
                    break;
                }
            }
            return match;
	}

	/**
	 * Checks if the provided url should be crawled and parsed for addidtional
	 * URL
	 * 
	 * @param url
	 * @return boolean
	 */
	boolean matchesInternalRules(String url) {
            // With no user rules every URL passes.
            return internalRegexes.isEmpty() || matchesInternalRegex(url);
            }

	/**
	 * 
	 * This method will generate the regex for the give url
	 * 
	 * @param urlString
	 * @param startFolderOnly
	 * @return String
	 */
	private String buildUrlRegex(String urlString, boolean startFolderOnly) {
		String newUrlString = "";
		try {
			final URL url = UrlNormalizer.normalizeUrl((ColumnDataUtils.toUrl(urlString)));

			URL startPage = url;
			if (startFolderOnly) {
				startPage = UrlNormalizer.getOriginUrl(startPage);
			}

			boolean foundslash = startPage.getPath().indexOf("/") != -1;

			newUrlString = startPage.toString();
			if (foundslash) {
				newUrlString = newUrlString.substring(0, newUrlString
						.lastIndexOf("/") + 1);
			}

		} catch (MalformedURLException e) {

			// The builder is then handed an empty string.
			logger.warn("MalformedURL '" + urlString + "' " + e.toString());
		}

		logger.debug("urlString: '" + newUrlString + "'");

		SiteRegexBuilder builder = new SiteRegexBuilder(this.internalUrlConfig,
				newUrlString);

		return builder.toRegex();

	}

}
