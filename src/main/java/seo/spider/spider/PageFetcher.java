/*
 * Fetches one URL and turns the page into a list of links for the crawl to follow next. run builds
 * a FetchState for the record and fetches it through FetchTask. Any exception becomes a response
 * message on the record instead of leaving run. processFetchCompleted then decides whether the
 * page may be expanded. If it may, the link collectors append destinations of each enabled kind to
 * one list. A chain of config-driven filters narrows that list in place, and the list is handed to
 * the PageListener. Config, the internal URL matcher and the string pool are shared with the rest
 * of the spider.
 */
package seo.spider.spider;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.data.CSSLink;
import seo.spider.data.CanonicalLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.MetaRefresh;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.data.UrlRecord;
import seo.spider.seoelements.DirectivesElement;
import seo.spider.util.StringPool;

public class PageFetcher implements Runnable
{
	static final Logger log = Logger.getLogger(PageFetcher.class.getName());
	private InternalUrlMatcher urlFilter;
	/**
	 * The record being crawled; it is passed to FetchState and later handed as-is to the
	 * listener.
	 */
	SpiderURL url;
	private StringPool stringPool;
	private SpiderConfig config;
	PageListener listener;

	public PageFetcher(final InternalUrlMatcher urlFilter, final SpiderConfig config,
			final StringPool stringPool, final SpiderURL url, final PageListener listener) 
	{
		this.urlFilter =  urlFilter;
		this.config = config;
		this.stringPool = stringPool;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// A new FetchState is built on every run, so fetch state does not outlive this call.
		final FetchState fetcher = new FetchState(this.config, url, this.urlFilter, stringPool);
		try
		{
			// Failures are caught below, so the link stage and the listener call always follow the
			// fetch.
			new FetchTask(fetcher).requestWithTlsFallback(fetcher.spiderUrl.getUrl());

		} catch (MalformedURLException l_ex)
		{
			// Each IOException subtype is caught before the general IOException handler, as Java
			// requires, and each maps to its own response message.
			FetchState.LOG.warn("MalformedURLException for url: '" + fetcher.spiderUrl.getUrl() +"' reason: '"+ l_ex +"'", l_ex);
			fetcher.spiderUrl.setResponseMessage("Malformed URL");
		} catch (ConnectException l_ex)
		{
			FetchState.LOG.warn("Connection failed for url: '" + fetcher.spiderUrl.getUrl() +"' reason: '"+ l_ex +"'", l_ex);
			fetcher.spiderUrl.setResponseMessage("Connection Refused");
		} catch (UnknownHostException l_ex)
		{
			FetchState.LOG.warn("DNS resolution failed for url: '" + fetcher.spiderUrl.getUrl() +"' reason: '"+ l_ex +"'", l_ex);
			fetcher.spiderUrl.setResponseMessage("DNS lookup failed");
		} catch (SocketTimeoutException l_ex)
		{
			FetchState.LOG.warn("SocketTimeoutException for url: '" + fetcher.spiderUrl.getUrl() +"' reason: '"+ l_ex +"'", l_ex);
			// Connect and read timeouts are both reported as "Connection Timeout".
			fetcher.spiderUrl.setResponseMessage("Connection Timeout");
		} catch (IOException l_ex)
		{
			FetchState.LOG.warn("IO Exception for url: '" + fetcher.spiderUrl.getUrl() +"' reason: '"+ l_ex +"'", l_ex);
			fetcher.spiderUrl.setResponseMessage("Connection Refused");
		} catch (Exception p_ex)
		{
			FetchState.LOG.warn("Exception for url: '" + fetcher.spiderUrl.getUrl() +"' reason: '"+ p_ex +"'", p_ex);
			fetcher.spiderUrl.setResponseMessage(p_ex.getMessage());
		}
		// A response code still at -1 with an empty message means no status and no error was
		// recorded, so a generic message is filled in.
		if (fetcher.spiderUrl.getResponseCode() == -1 && fetcher.spiderUrl.getResponseMessage().isEmpty())
		{
			fetcher.spiderUrl.setResponseMessage("Invalid HTTP Response");
		}
		// Link handling runs even after a failed fetch, passing on whatever links the record
		// holds.
		this.processFetchCompleted(this.url);
	}

	private void processFetchCompleted(final UrlRecord record)
	{
		// This one list is filled, then filtered in place, and this same instance reaches the
		// listener.
		LinkedList<String> linkedUrls = new LinkedList<String>();

		SpiderConfig cfg = this.config;
		// With the limit on and mSearchDepthLimit 2, pages at levels 0 and 1 expand their links
		// and a level-2 page does not.
		boolean url_within_crawl_search_depth = !cfg.mPersistableState.mCrawlConfig.mLimitSearchDepth
				|| record.getLevel() < cfg.mPersistableState.mCrawlConfig.mSearchDepthLimit;

		//Will the link filter like that we should do further followup on this page?
		boolean followLinksFromThisPage = this.urlFilter.isInternalUrl(record.getUrl());
		SpiderURL sUrl = (SpiderURL) record;
		// A 3xx response can be expanded whatever its depth or internal status when the config
		// always follows redirects.
		boolean configSaysFollowThisRedirect = ColumnDataUtils.isStatus3xx(record)
				&& cfg.mPersistableState.mCrawlConfig.mAlwaysFollowRedirects;

		log.debug("followLinksFromThisPage:" + followLinksFromThisPage
				+ ", configSaysFollowThisRedirect:" + configSaysFollowThisRedirect);

		// && binds tighter than ||, so this reads as (within depth and internal) or a redirect
		// that must be followed.
		if (url_within_crawl_search_depth && followLinksFromThisPage || configSaysFollowThisRedirect)
		{
			// A page-level nofollow directive clears the page flag for all hyperlinks on the page.
			// CSS, SWF, image, script, meta refresh and canonical links are collected whatever
			// that flag is.
			boolean updateThisUrl = !DirectivesElement.isNofollow(record);

			// The collectors append without deduplicating, so a URL found both as a hyperlink and
			// as an image is listed twice.
			addHyperLinks(record, updateThisUrl, linkedUrls);
			addExternalHyperLinks(record, updateThisUrl, linkedUrls);
			addCssLinks(record, linkedUrls);
			addSwfLinks(record, linkedUrls);
			addImageLinks(record, linkedUrls);
			addJsLinks(record, linkedUrls);
			addMetaRefreshLinks(record, linkedUrls);
			addCanonicalLinks(record, linkedUrls);

			// Remove the external links if we are not checking them!
			filterExternal(linkedUrls);

			// filter out the excluded or out of scope url
			filterExcluded(linkedUrls);
			// Runs after external and excluded links are removed and before the folder, length,
			// depth and query filters.
			retainAllowedLinks(linkedUrls);

			filterOutsideFolder(linkedUrls);

			filterByMaxUrlLength(linkedUrls);
			filterByFolderDepth(linkedUrls);
			filterByQueryStrings(linkedUrls);
		}

		log.debug("Page " + record + " contained these links " + linkedUrls);

		// Called on every path; if the page was not expanded, the list is empty.
		this.listener.onPageLinks(this.url, linkedUrls);
	}

	/**
	 * Keeps every off-site link and every in-site link that matches the internal rules. An in-site
	 * URL that fails those rules is dropped, and an off-site URL always passes this step.
	 */
	private void retainAllowedLinks(List<String> urls) 
	{
		List<String> filtered = new LinkedList<String>();
		for (String url : urls) {
			
			// in-site links are kept only when they match the internal rules
			boolean allowed = !(this.urlFilter.isInSite(url)
					&& !this.urlFilter.matchesInternalRules(url));
			
			if(allowed) {
				filtered.add(url);
			}
			
		}
		
		// Clearing and refilling keeps the caller's list instance, which is the one the listener
		// gets; each filter uses this pattern.
		urls.clear();
		urls.addAll(filtered);
		
	}

	private void filterOutsideFolder(List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (!crawlConfig.mCheckLinksOutsideFolder) {
			List<String> filtered = new LinkedList<String>();

			Iterator<String> itr = urls.iterator();
			while (itr.hasNext()) {

				String urlLink = itr.next();
				// A link is outside the folder when it is on the site but the matcher does not
				// treat it as internal.
				boolean isOutsideFolder = urlFilter.isInSite(urlLink) && !urlFilter.isInternalUrl(urlLink);

				if (!isOutsideFolder) {
					filtered.add(urlLink);
				}

			}

			urls.clear();
			urls.addAll(filtered);
		}
	}

	private void filterByMaxUrlLength(List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (crawlConfig.mLimitMaxURLLength) {
			
			int maxUrlLength = this.config.mPersistableState.mCrawlConfig.mMaxURLLength;
			
			List<String> filtered = new LinkedList<String>();

			Iterator<String> itr = urls.iterator();
			while (itr.hasNext()) {

				String urlLink = itr.next();
				// With mMaxURLLength 20, a 21-character link is dropped and a 20-character link is
				// kept.
				boolean isMaxLength = urlLink.length() > maxUrlLength;

				if (!isMaxLength) {
					filtered.add(urlLink);
				}

			}

			urls.clear();
			urls.addAll(filtered);
		}
	}

	private void filterByFolderDepth(List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (crawlConfig.mLimitMaxFolderDepth) {

			int maxFolderDepth = this.config.mPersistableState.mCrawlConfig.mMaxFolderDepth;

			List<String> filtered = new LinkedList<String>();

			Iterator<String> itr = urls.iterator();
			while (itr.hasNext()) {

				String urlLink = itr.next();
				// A link is dropped only when countPathSegments exceeds the limit: with limit 2,
				// two segments pass and three do not.
				boolean isMaxLength = UrlNormalizer.countPathSegments(urlLink) > maxFolderDepth;

				if (!isMaxLength) {
					filtered.add(urlLink);
				}

			}

			urls.clear();
			urls.addAll(filtered);
		}
	}

	private void filterByQueryStrings(List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (crawlConfig.mLimitMaxNumQueryStrings) {

			int maxQueryString = this.config.mPersistableState.mCrawlConfig.mMaxNumQueryStrings;

			List<String> filtered = new LinkedList<String>();

			Iterator<String> itr = urls.iterator();
			while (itr.hasNext()) {

				String urlLink = itr.next();
				// With a limit of 1, a link for which countQueryParams gives 2 is dropped, and one
				// with 1 is kept.
				boolean isMaxLength = UrlNormalizer.countQueryParams(urlLink) > maxQueryString;

				if (!isMaxLength) {
					filtered.add(urlLink);
				}

			}

			urls.clear();
			urls.addAll(filtered);
		}
	}

	private void filterExternal(List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (!crawlConfig.mCheckExternalLinks) {
			List<String> filtered = new LinkedList<String>();

			Iterator<String> itr = urls.iterator();
			while (itr.hasNext()) {

				String urlLink = itr.next();
				// With external checking off, only links the matcher puts on the site survive, so
				// every later filter sees in-site links only.
				if (urlFilter.isInSite(urlLink)) {
					filtered.add(urlLink);
				}

			}

			urls.clear();
			urls.addAll(filtered);
		}

	}

	private void filterExcluded(List<String> urls)
	{
		List<String> filtered = new LinkedList<String>();

		Iterator<String> itr = urls.iterator();
		while (itr.hasNext()) {

			String url = itr.next();
			// The config's exclude manager decides for every link, internal or external, and no
			// flag turns this filter off.
			boolean allowed = !this.config.mPersistableState.mExcludeManger.isExcluded(url);
			if (allowed) {
				filtered.add(url);
			}

		}

		urls.clear();
		urls.addAll(filtered);
	}

	private static void addMetaRefreshLinks(final UrlRecord record, final List<String> urls)
	{
		// Meta refresh targets are collected with no config switch, unlike the other resource
		// kinds.
		for (MetaRefresh metaRefresh : (List<MetaRefresh>) record.getMetaRefreshes()) {
			urls.add(metaRefresh.mFullUrl);
		}
	}

	private void addCanonicalLinks(final UrlRecord record, final List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (crawlConfig.mCrawlCanonicals) {
			for (CanonicalLink canonicalLink : (List<CanonicalLink>) record.getCanonicalLinks()) {
				urls.add(canonicalLink.mDestination);
			}
		}
	}

	private void addJsLinks(final UrlRecord record, final List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (crawlConfig.mCheckJavaScript) {
			for (JSLink jsLink : (List<JSLink>) record.getJsLinks()) {
				urls.add(jsLink.mDestination);
			}
		}
	}

	private void addImageLinks(final UrlRecord record, final List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (crawlConfig.mCheckImages) {
			for (Image image : (List<Image>) record.getImages()) {
				urls.add(image.destination);
			}
		}
	}

	private void addCssLinks(final UrlRecord record, final List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (crawlConfig.mCheckCSS) {
			for (CSSLink cssLink : (List<CSSLink>) record.getCssLinks()) {
				urls.add(cssLink.mDestination);
			}
		}
	}

	private void addSwfLinks(final UrlRecord record, final List<String> urls)
	{
		SpiderConfig spiderConfig = this.config;
		SpiderCrawlConfig crawlConfig = spiderConfig.mPersistableState.mCrawlConfig;

		if (crawlConfig.mCheckSWF) {
			for (SWFLink swfLink : (List<SWFLink>) record.getSwfLinks()) {
				urls.add(swfLink.mDestination);
			}
		}
	}

	/**
	 * A hyperlink is followable only when both its own follow flag and the page-level flag are
	 * true.
	 */
	private static boolean isFollowable(HyperLink hyperLink,
			boolean enclosingPageFollowable)
	{
		return hyperLink.follow && enclosingPageFollowable;
	}

	private void addHyperLinks(final UrlRecord record, final boolean followThisPage,
			final Collection<String> urls)
	{
		for (HyperLink l_outLink : (List<HyperLink>) record.getInternalOutboundLinks())
		{
			// mFollowInternalNoFollow overrides both the link's and the page's nofollow, so every
			// internal outbound link is added.
			if (isFollowable(l_outLink, followThisPage)
					|| this.config.mPersistableState.mCrawlConfig.mFollowInternalNoFollow)
			{
				urls.add(l_outLink.destination);
			}
		}
	}

	private void addExternalHyperLinks(final UrlRecord record, final boolean followThisPage,
			final Collection<String> urls)
	{
		// External hyperlinks are gathered only when external checking is on.
		// mfollowExternalNoFollow then overrides nofollow in the same way as for internal links.
		if (this.config.mPersistableState.mCrawlConfig.mCheckExternalLinks)
		{
			for (HyperLink l_outLink : (List<HyperLink>) record.getExternalOutboundLinks())
			{
				if (isFollowable(l_outLink, followThisPage)
						|| this.config.mPersistableState.mCrawlConfig.mfollowExternalNoFollow)
				{

					urls.add(l_outLink.destination);
				}
			}
		}
	}

}
