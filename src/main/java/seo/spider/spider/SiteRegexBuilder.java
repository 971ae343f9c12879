package seo.spider.spider;

import java.net.URL;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderInternalURLConfig;

/**
 * This class will generate a regex pattern for the provided URL.
 * The regex will allow matching of URLs and determine if they belong
 * to the same site or folder.
 * 
 * @see InternalUrlMatcher
 * 
 */
public class SiteRegexBuilder {

	private static final Logger logger = Logger
			.getLogger(SiteRegexBuilder.class.getName());
	private SpiderInternalURLConfig internalUrlConfig;
	private final String url;

	public SiteRegexBuilder(SpiderInternalURLConfig internalUrlConfig,
			String urlString) {

		this.internalUrlConfig = internalUrlConfig;
		this.url = urlString;

	}

	public final String toRegex() {
		logger.debug("url is :" + this.url);

		String regex = "";
		// An optional run of letters, digits, dots and hyphens ending in a literal dot, so any
		// number of subdomain labels may come before the host.
		String MATCH_SUB_DOMAIN = "([A-Za-z0-9-\\.]*"
				+ Pattern.quote(".") + ")?";

		try {

			URL url = ColumnDataUtils.toUrl(this.url);

			// host part of the provided url
                        String hostPart = url.getHost();

			hostPart = adjustForSubdomains(hostPart);

			logger.debug("host: '" + hostPart + "'");

			String quotedHost;
			// Make the www. prefix optional
			if (!this.internalUrlConfig.mSearchAllSubdomains && hostPart.startsWith("www.")) {
				String hostMinusWww = hostPart.replace("www.", "");
				logger.debug("host minus www: '" + hostMinusWww + "'");

				quotedHost = "(" + Pattern.quote("www.") + ")?"
						+ Pattern.quote(hostMinusWww);
				logger.debug("host quoted: '" + quotedHost + "'");
			} else {

				quotedHost = (this.internalUrlConfig.mSearchAllSubdomains ? MATCH_SUB_DOMAIN
						: "(" + Pattern.quote("www.") + ")?") + Pattern.quote(hostPart);
			}

			regex = "^http(s)?://" + quotedHost;

			// port part of URL
			final String portString = Integer.toString(url.getPort());
			String portPart;
			// A port of -1 means none, and the regex then matches only URLs without an explicit
			// port.
			if (portString.equals("-1")) {
				portPart = "";
			} else {
				portPart = ":" + portString;
			}
			// append the port to the regex
			regex += portPart;

			// path part of URL
                        String pathPart = url.getFile().toString();
			// An empty file part is read as /, so a bare origin still requires a / after the host.
			if (pathPart.isEmpty()) {
				pathPart = "/";
			}
			regex += Pattern.quote(pathPart);

			// (?s) lets the tail also cover line breaks, making the regex a prefix test: with path
			// /shop/ it accepts /shop/a.html.
			regex += "(?s).*";

		} catch (Exception e) {

			// Any failure leaves an empty regex.
			logger.warn("Issue generating regex for url: '" + this.url
					+ "', exception: " + e.toString() + ", config: "
					+ this.internalUrlConfig.toString(), e);
		}

		return regex;
	}

	/**
	 * Will remove the first subdomain part from a provided url host, unless
	 * the rest is a public suffix
	 * 
	 * @param hostString
	 * @return
	 */
	private String adjustForSubdomains(String hostString) {
		if (!this.internalUrlConfig.mSearchAllSubdomains) {
			return hostString;
		}

                String rValue = hostString;

		int dotIndex = hostString.indexOf(".");

		if (dotIndex != -1 && hostString.length() > dotIndex) {
			String minusFirstSubDomain = hostString.substring(dotIndex + 1);

			String suffix = UrlNormalizer.getPublicSuffix(hostString);

			// Example: blog.example.co.uk becomes example.co.uk, but example.co.uk stays as it is
			// because dropping its first label would leave the public suffix co.uk.
			if (minusFirstSubDomain.equals(suffix)) {

				logger
						.debug("Ignoring all subdomains setting, else we would crawl the whole of "
								+ suffix);
			} else {
				rValue = minusFirstSubDomain;

			}

		}
		return rValue;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("SEOUrlString [url=").append(this.url).append("]");
		return sb.toString();
	}
}
