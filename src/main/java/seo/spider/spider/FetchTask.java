/*
 * Performs one HTTP fetch for a FetchState and fills in its URL record. It first marks whether
 * the URL is internal, and it skips the request entirely once the redirect limit is reached.
 * Otherwise it normalises and re-encodes the URL, opens the connection, and records the status,
 * timing, type, size and Last-Modified. A 3xx Location is recorded as the redirect target. For
 * internal URLs the X-Robots-Tag and Link canonical headers are stored. Only internal 2xx HTML
 * responses are read, hashed and parsed; for other responses the body or error stream is closed.
 */
package seo.spider.spider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.data.HyperLink;
import seo.spider.http.ConnectionFactory;
import seo.spider.http.ResponseReader;
import seo.spider.http.TlsFallbackRequest;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.util.Digests;

/**
 * Runs the fetch of a {@link FetchState}.
 */
final class FetchTask extends TlsFallbackRequest {
	/**
	 * The fetcher whose fields attempt() reads and whose URL record it writes.
	 */
	private FetchState fetcher;
	
	FetchTask(final FetchState f){
		fetcher = f;
	}
	
	@Override
	public final void attempt() throws IOException, URISyntaxException {
		// A local copy that shadows the field; every step below goes through it.
		final FetchState fetcher = this.fetcher;
		
		// Must be set first, because the robots, canonical and parse branches further down all
		// test isInternal().
		fetcher.spiderUrl.setInternal(fetcher.urlMatcher
				.isInSite(fetcher.spiderUrl.getUrl()));

		final SpiderCrawlConfig cfg = fetcher.config.mPersistableState.mCrawlConfig;
		
		// check for redirects, if its too many then avoid it
		if (fetcher.spiderUrl.getRedirectCount() < cfg.mMaxRedirects) {

			HttpURLConnection connection;

			URL url;
			// The assignment inside the call keeps the original, unnormalised URL in url. That URL
			// is the base later used to resolve the redirect Location and the canonical header.
			UrlNormalizer.requireHost(url = ColumnDataUtils
                    .toUrl(fetcher.spiderUrl.getUrl()));

			// convert it into a crawlable version
			URL urlyUrl = UrlNormalizer.toCrawlableUrl(url);
			FetchState.LOG.debug("urlyUrl:" + urlyUrl);

			// put back in the escaped fragment if needed
			if (fetcher.spiderUrl.isCrawlInEscapedFragmentForm()) {
				// Built from the original url, so this replaces the crawlable form computed just
				// above rather than adding to it.
				urlyUrl = UrlNormalizer.addEscapedFragment(url);
				FetchState.LOG.debug("urlyUrl after forcing:" + urlyUrl);
			}

			final URL encodedUrl = UrlNormalizer.reencodeUrl(urlyUrl);
			FetchState.LOG.debug("encodedUrl:" + encodedUrl);

			// Request headers are logged before the response is read.
			connection = ConnectionFactory.openConnection(encodedUrl,
					fetcher.config);

			FetchState.logHeaders(connection.getRequestProperties(), "REQUEST HEADERS");

			StopWatch loadTimeStopWatch = new StopWatch();
			// The clock starts after the connection is opened. getResponseCode sends the request,
			// so the measured time covers request and response plus the debug header logging.
			loadTimeStopWatch.mStartTime = System.currentTimeMillis();

			fetcher.spiderUrl.setResponseCode(connection.getResponseCode());

			FetchState.logHeaders(connection.getHeaderFields(), "RESPONSE HEADERS");

			StopWatchResult swr = loadTimeStopWatch.getResult();
			fetcher.spiderUrl.setResponseTime(swr.mDurationInMiliSeconds);

			fetcher.spiderUrl.setResponseMessage(connection
					.getResponseMessage());
			fetcher.spiderUrl.setContentType(connection.getContentType());
			// HttpURLConnection gives -1 here when the length is unknown; for parsed pages the
			// value is replaced after reading.
			fetcher.spiderUrl.setPageSize(connection.getContentLength());

			fetcher.spiderUrl.setLastModifiedDate(FetchState.getHeaderOrEmpty(connection,
					"Last-Modified"));

			final int code = fetcher.spiderUrl.getResponseCode();
			// Integer division gives the status class, for example 301 / 100 = 3 and 404 / 100 =
			// 4.
			final int statusParts = code / 100;
			if (statusParts == 3) {
				String loc = connection.getHeaderField("Location");

				if (loc != null) {

					URL resolvedTarget = null;
					// The Location is resolved against the original url with the rewriting config;
					// null means no valid target could be built, and only a warning is logged.
					if ((resolvedTarget = UrlNormalizer.resolveLink(loc, url,
							fetcher.config.mPersistableState.mUrlReWritingConfig)) != null) {
						// add the redirect target as an outbound link

						fetcher.spiderUrl.setRedirect(resolvedTarget
								.toString());
						// The redirect target is added as an internal outbound link with anchor
						// text "Redirect", whether or not the target is in the site.
						fetcher.spiderUrl
								.addInternalOutboundLink(new HyperLink(
										fetcher.spiderUrl.getUrl(),
										resolvedTarget.toString(), "Redirect"));
					} else {
						FetchState.LOG.warn("Failed to create valid redirect target on '"
								+ url.toString() + "' redirecting to '" + loc
								+ "'");
					}
				} else {
					FetchState.LOG.warn("URL " + fetcher.spiderUrl.getUrl().toString()
							+ " redirected with out a Location header");
				}

			}

			if (fetcher.spiderUrl.isInternal()) {
				fetcher.handleRobotsHeaders(connection);

				final String linkHeader = FetchState.getHeaderOrEmpty(connection, "Link");
				// The empty string means no canonical was found, and it is the value tested below.
				String httpCanon = "";
				// Link: <http://www.example.com/canonical-version/>;
				// rel="canonical"
				int at = linkHeader.indexOf("rel=\"canonical\"");

				if (at != -1) {
					// Both brackets are searched only before the rel position, so with several
					// link entries the nearest pair wins. Example: for <a>; rel="canonical", at is
					// 5, '<' is at 0 and '>' is at 2, giving "a".
					int leftBracket = FetchState.lastIndexOfBefore(linkHeader, '<', at);
					int rightBracket = FetchState.lastIndexOfBefore(linkHeader, '>', at);
					// A '>' before the '<', or a missing bracket, leaves httpCanon empty.
					if (leftBracket != -1 && rightBracket != -1
							&& rightBracket > leftBracket) {
						httpCanon = linkHeader.substring(leftBracket + 1,
								rightBracket);
					}
				}

				if (!httpCanon.equals("")) { // only check for non empty string.
					URL can = null;
					if ((can = UrlNormalizer.resolveLink(httpCanon, url,
							fetcher.config.mPersistableState.mUrlReWritingConfig)) != null) {
						fetcher.spiderUrl.setHttpHeaderCanonical(can
								.toString());
					} else {
						FetchState.LOG.warn("Failed to create valid canoncial from http header on '"
								+ url.toString()
								+ "' http canonical '"
								+ httpCanon + "'");
					}
				}

			}

			// Only internal 2xx responses whose record counts as HTML have their body read and
			// parsed.
			if (fetcher.spiderUrl.isInternal() && statusParts == 2
					&& ColumnDataUtils.isHtml(fetcher.spiderUrl)) { // only
																	// 2XX are
																	// crawled

				final String htmlSource = ResponseReader.readResponse(
						connection.getInputStream(),
						fetcher.spiderUrl.getPageSize(),
						fetcher.spiderUrl.getContentType(),
						connection.getContentEncoding(),
						fetcher.spiderUrl.getUrl());

                fetcher.spiderUrl.setContent(htmlSource);

				// From here the page size is the decoded character count, not the Content-Length
				// header value.
				fetcher.spiderUrl.setPageSize(htmlSource.length()); // update
																	// with the
																	// decoded
																	// size

				Digests md5Generator = new Digests();
				// The MD5 digest is taken over the decoded HTML string.
				fetcher.spiderUrl.setMd5sum(md5Generator.hash(htmlSource, "MD5"));

				// The session bundles the record, the original url, the site matcher and the
				// rewriting config; the parser is built from its fields.
				SpiderSession session = new SpiderSession(fetcher.spiderUrl,
						url, fetcher.urlMatcher,
						fetcher.config.mPersistableState.mUrlReWritingConfig);
				SpiderSession.logger.debug("page " + session.data.getUrl()
						+ " returned: " + htmlSource);

				PageParser parser = new PageParser(session.data, session.url,
						session.observer, session.rewritingConfig);

				parser.parse(htmlSource);

			} else if (statusParts == 2 || statusParts == 3) {
				// 2xx or 3xx responses that are not parsed still have their body stream opened and
				// closed.
				fetcher.closeConnectionStream(connection);
			} else if (statusParts == 4 || statusParts == 5) {
				// getErrorStream can be null when there is no error body, hence the check before
				// closing.
				if (null != connection.getErrorStream()) {
					fetcher.closeStream(connection.getErrorStream());
				}
			}
		} else {
			// No request is made in this case; the record gets 404 with a message naming the
			// cause.
			fetcher.spiderUrl.setResponseCode(404);
			fetcher.spiderUrl.setResponseMessage("Too Many Redirects");
		}
	}
}
