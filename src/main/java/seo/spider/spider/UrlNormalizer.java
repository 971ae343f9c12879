/*
 * Turns raw href strings and URL strings into canonical http or https URLs for the crawler, and
 * offers helpers for hash-bang and _escaped_fragment_ conversion, public suffix lookup and simple
 * URL statistics. resolveLink is the main pipeline: it resolves a link against the page URL,
 * lowercases the host, drops http's port 80 and non-hash-bang fragments, resolves dot segments, punycodes
 * the host, forces a leading slash, re-encodes through java.net.URI and finally applies the
 * configured rewriting rules. canonicalize runs a shorter chain of the same private steps on a
 * string that is already absolute. Each step builds a new URL through
 * ColumnDataUtils.newCanonicalUrl, so order matters: later steps read the host, file and fragment
 * the earlier ones left. Failures, non-http schemes and URLs containing _escaped_fragment_ make
 * resolveLink return null rather than throw.
 */
package seo.spider.spider;

import com.google.common.net.InternetDomainName;

import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.config.SpiderURLRegexRule;

public class UrlNormalizer {

    private static final Logger logger = Logger.getLogger(UrlNormalizer.class.getName());

    /**
     * Hidden so the class is used only through its static methods; it holds no state besides the
     * logger.
     */
    private UrlNormalizer() {
    }

    /**
     * Take the provided string and normalize it in order to generate a valid URL
     *
     * @param url html href link
     * @return URL
     */
    public static URL resolveLink(String url, URL baseURL, SpiderURLReWritingConfig urlReWritingConfig) {
        // Stays null when url is null, and is reset to null when any step below throws one of the
        // caught exceptions.
        URL rValue = null;
        // Turns true just before the user's rewriting rules run, so the log message can say that a
        // failure came from them.
        boolean customRegexRule = false;
        if (url != null) {
            try {
                // The base is re-encoded first so that links resolved against it inherit an ASCII,
                // percent-encoded scheme, host and path; a base that cannot be turned into a URI
                // throws URISyntaxException and the link is dropped.
                final URL encodedBaseURL = ColumnDataUtils.toUrl(toUri(baseURL).toASCIIString());

                // Strip line breaks and tabs
                String link = url.replaceAll("\n", "");
                link = link.replaceAll("\r", "");
                link = link.replaceAll("\t", "");

                final URL absoluteURL;
                // if ? query link on own
                if (link.length() > 0 && '?' == link.charAt(0)) {
                    absoluteURL = ColumnDataUtils.newCanonicalUrl(encodedBaseURL.getProtocol(), encodedBaseURL.getHost(), encodedBaseURL.getPort(), encodedBaseURL.getPath() + link);
                } else {
                    // Every other link, relative or absolute, is resolved by java.net.URL against
                    // the encoded base; an unknown scheme such as javascript: throws
                    // MalformedURLException here.
                    absoluteURL = new URL(encodedBaseURL, link);
                }

                // Lowercase the host and drop port 80, the default of http
                final URL lowercasedURL = ColumnDataUtils.newCanonicalUrl(absoluteURL.getProtocol(), absoluteURL.getHost().toLowerCase(),
                        absoluteURL.getPort() == 80 && "http".equals(absoluteURL.getProtocol()) ? -1 : absoluteURL.getPort(), absoluteURL.getFile() + getFragmentSuffix(absoluteURL));

                // Keep only hash bang fragments
                rValue = ColumnDataUtils.newCanonicalUrl(lowercasedURL.getProtocol(), lowercasedURL.getHost(), lowercasedURL.getPort(),
                        lowercasedURL.getFile() + getHashBangFragment(lowercasedURL));

                // Resolve dot segments 
                rValue = resolveDotSegments(rValue);
                // By this point port 80 has been dropped from http URLs, and only a fragment
                // starting with ! survives, so #top is gone while #!/items stays; normalizeUrl
                // lowercases the host again and keeps that fragment.
                rValue = normalizeUrl(rValue);
                // Punycode encode the hostname in the link
                rValue = toAsciiHost(rValue);

                // Ensure the path begins with a /
                rValue = ensureLeadingSlash(rValue);
                // Round trip through java.net.URI once the host is ASCII and the path starts with
                // /; if the round trip fails the URL passes on unchanged.
                rValue = toNormalizedUrl(rValue);
                // Set only now, because everything after this point is the user's rewriting
                // configuration, so an exception from it is reported as caused by a users regex.
                customRegexRule = true;
                // Rewrite the url
                rValue = rewriteUrl(urlReWritingConfig, rValue);

            } catch (MalformedURLException | URISyntaxException
                    e) {
                // The URL constructor reports an unknown scheme as unknown protocol: followed by
                // its name; javascript: and data: links are dropped without a debug message.
                String errorMessage = e.getMessage();
                boolean isJavascriptLink = false;
                if (errorMessage != null) {
                    if (errorMessage.contains("unknown protocol: javascript") || errorMessage.contains("unknown protocol: data")) {
                        isJavascriptLink = true;
                    }
                }
                if (!isJavascriptLink) {
                    String message = "Link on page: '" + baseURL.toString() + "' to: '" + url
                            + "' invalid, " + e.toString();
                    if (customRegexRule) {
                        message += " caused by a users regex";
                    }
                    logger.debug(message);
                }
                // Callers receive null instead of these checked exceptions.
                rValue = null;
            }
        }
        // Final filters: a scheme other than http or https, or _escaped_fragment_ anywhere in the
        // URL in any letter case, also yields null.
        if (rValue != null) {
            rValue = requireHttpScheme(rValue);
            rValue = rejectEscapedFragment(rValue);
        }
        return rValue;
    }

    /**
     * Lowercase the host of the given URL
     */
    public static URL normalizeUrl(URL url) throws MalformedURLException {

        final String protocol = url.getProtocol();
        final String host = url.getHost().toLowerCase();// Allow domains to be entered in upper case
        final int port = url.getPort();
        String file = url.getFile();
        // The whole fragment is carried over here, so #top survives, unlike the hash-bang-only
        // step in resolveLink.
        file += getFragmentSuffix(url);
        final URL normalizedURL = ColumnDataUtils.newCanonicalUrl(protocol, host, port, file);

        return normalizedURL;
    }

    /**
     * Get the base url for the protocol://host:port from a URL
     */
    public static URL getOriginUrl(URL url) throws MalformedURLException {
        return ColumnDataUtils.newUrl(url.getProtocol(), url.getHost(), url.getPort(), "");
    }

    /**
     * <p>
     * Throws a {@code MalformedURLException} if the given {@code url} has no
     * hostname.</p>
     *
     * @param url the url to test. Must not be {@code null}.
     */
    public static void requireHost(URL url) throws MalformedURLException {
        if (url.getHost() == null || url.getHost().isEmpty()) {
            throw new MalformedURLException();
        }
    }

    /**
     * True only when a fragment exists and starts with !, e.g. #!/page; #top or an empty fragment
     * gives false.
     */
    private static boolean isHashBangUrl(URL url) {
        if (url.getRef() != null && url.getRef().indexOf("!") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Turn a hash bang URL into its _escaped_fragment_ form
     */
    public static URL toCrawlableUrl(URL url) throws MalformedURLException {
        if (isHashBangUrl(url)) {

            return ColumnDataUtils.newCanonicalUrl(url.getProtocol(), url.getHost(), url.getPort(),
                    url.getPath() + appendQuery(url.getQuery(), percentEncode(url.getRef().replaceFirst("!", "_escaped_fragment_="))));

        } else {
            return url;
        }
    }

    /**
     * Returns # plus the fragment, or an empty string when there is none; an empty fragment after
     * a trailing # still yields #.
     */
    private static String getFragmentSuffix(URL url) {
        if (url.getRef() != null) {
            return "#" + url.getRef();
        }
        return "";

    }

    /**
     * Turn a string into a valid URL
     */
    public static URI toUriFromString(String url) throws MalformedURLException, URISyntaxException {
        // Returns the URI form without the ASCII step; a string the URL parser rejects throws
        // MalformedURLException before any encoding.
        return toUri(ColumnDataUtils.toUrl(url));
    }

    /**
     * Turn a valid URL into an encoded URL
     */
    public static URL reencodeUrl(URL url) throws MalformedURLException, URISyntaxException {
        // toUri quotes characters that are illegal in each component, and toASCIIString then
        // percent-encodes non-ASCII characters as UTF-8, so the result holds only ASCII.
        return ColumnDataUtils.toUrl(toUri(url).toASCIIString());
    }

    /**
     * Turn a string into a valid, encoded URL
     */
    public static String reencodeUrlString(String url) throws MalformedURLException, URISyntaxException {
        return toUri(ColumnDataUtils.toUrl(url)).toASCIIString();
    }

    /**
     * Get the suffix for a provided domain
     */
    public static String getPublicSuffix(String domain) {
        String suffix = "";
        try {

            // An invalid domain name makes InternetDomainName throw IllegalArgumentException,
            // which is swallowed so the method returns an empty string.
            final InternetDomainName name = InternetDomainName.from(domain);

            final InternetDomainName publicSuffix = name.publicSuffix();

            if (publicSuffix != null) {
                suffix = publicSuffix.toString();
            }

        } catch (IllegalArgumentException exception) {

        }
        return suffix;
    }

    public static String toCrawlableString(String url) throws MalformedURLException {
        return toCrawlableUrl(ColumnDataUtils.toUrl(url)).toString();
    }

    public static String addEscapedFragmentString(String url) throws MalformedURLException {
        return addEscapedFragment(ColumnDataUtils.toUrl(url)).toString();
    }

    public static URL addEscapedFragment(URL url) throws MalformedURLException {

        return ColumnDataUtils.newCanonicalUrl(url.getProtocol(), url.getHost(), url.getPort()
                , url.getPath() + appendQuery(url.getQuery(), "_escaped_fragment_="));
    }

    public static String stripScheme(String s) {
        String rv = s;
        if (s.startsWith("http://")) {
            rv = s.replaceFirst("http://", "");
        } else if (s.startsWith("https://")) {
            rv = s.replaceFirst("https://", "");
        }
        return rv;
    }

    /**
     * Rewrite input url.
     * 1. Convert to lower case if set
     * 2. Remove defined parameters from the query string and path segments
     * 3. Apply the regex rules
     *
     * @return the rewritten url
     */
    public static URL rewriteUrl(SpiderURLReWritingConfig config, URL url) throws MalformedURLException {
        // conver to lower case if option set
        if (config.mConvertToLowercase) {
            // Lowercases the whole URL string, path and query included, not just the host.
            url = ColumnDataUtils.toUrl(url.toString().toLowerCase());
        }

        String newQuery;
        String qs = url.getQuery();

        // A query containing any ; is split on ; alone, otherwise on &, so a=1;b=2&c=3 is read as
        // the parameters a=1 and b=2&c=3.
        if (qs != null && qs.contains(";")) {
            newQuery = removeParameters(qs, config, ";");
        } else {
            newQuery = removeParameters(qs, config, "&");
        }
        // removeParameters returns a lone = when the query is exactly =, because splitting "=" on
        // "=" yields no parts and the text is copied as is; that leftover is cleared here.
        if (newQuery.equals("=")) {
            newQuery = "";
        }
        String path = url.getPath();

        // Remove parameters on by path segments!
        path = removeParamsByPathSegments(path, config);

        // Matrix parameters inside path segments have already been removed from the path by this
        // point.
        String newFile = path;
        /*
         * Only add to the file portion if it is needed...
         */
        if ((newQuery.length() > 0) || (qs != null && qs.length() == 0)) {
            // A ? is kept when parameters remain or when the URL ended in an empty query, so /p?
            // stays /p?; if every parameter was removed the ? goes too, and /p?utm=1 with utm
            // listed becomes /p.
            newFile += "?" + newQuery;
        }

        // The fragment is carried through unchanged; coming from resolveLink, only a hash-bang
        // fragment can be present.
        newFile += getFragmentSuffix(url);

        URL withoutRegex = ColumnDataUtils.newCanonicalUrl(url.getProtocol(), url.getHost()
                , url.getPort(), newFile);

        // apply regex rules if any set
        URL rValue = applyRegexRules(config.mRegexRules, withoutRegex);

        return rValue;
    }

    /**
     * Make the given url string canonical: resolve dot segments, ensure the path
     * begins with a /, require an http(s) scheme, reject escaped fragments and
     * punycode encode the host.
     *
     * @param url url to be canonicalized
     * @return canonicalized url string
     * @throws MalformedURLException
     */
    public static String canonicalize(String url) throws MalformedURLException {
        // Unlike resolveLink there is no base to resolve against, no port 80 removal, no fragment
        // filtering and no rewriting.
        final URL parsed = ColumnDataUtils.toUrl(url);
        requireHost(parsed);
        final URL canonicalized = rejectEscapedFragment(requireHttpScheme(ensureLeadingSlash(resolveDotSegments(parsed))));
        // A null here means the scheme was not http or https or the URL contained
        // _escaped_fragment_, and it is reported as a MalformedURLException.
        if (canonicalized == null) {
            throw new MalformedURLException();
        }
        // Punycoding and the URI round trip run only on URLs that passed the filters.
        return toNormalizedUrl(toAsciiHost(canonicalized)).toString();
    }

    public static String canonicalizeString(String urlString) throws MalformedURLException {
        if (urlString.indexOf("://") == -1 && !urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            urlString = "http://" + urlString;
        }

        return canonicalize(urlString);
    }

    /**
     * Count URL path segments, i.e number of "/" in the path
     *
     * @param url the URL
     * @return number of path segments in the path portion of the URL
     */
    public static int countPathSegments(String url) {
        int numSegments = 0;
        try {
            final URL parsed = ColumnDataUtils.toUrl(url);
            final String path = parsed.getPath();
            if (path != null && !path.isEmpty()) {
                // remove all sequences of '/' by a single one
                String cleanedPath = path.replaceAll("/+", "/");
                // remove leading '/'
                cleanedPath = cleanedPath.replaceAll("^/", "");
                // Counts the slashes between segments, and a trailing slash is added back by the
                // check below because split drops trailing empty strings: /a/b/ gives 2, /a/b
                // gives 1, and both /a and / give 0.
                numSegments = cleanedPath.split("/").length - 1;
                if (cleanedPath.endsWith("/")) {
                    numSegments++;
                }
            }
        } catch (MalformedURLException e) {
            // unparsable URL: return 0
            logger.info(e.toString());
        }
        return numSegments;
    }

    /**
     * Count URL query string parameters, i.e. the number of "name=value" pairs.
     * Note, ';' is considered as query string delimitter here
     *
     * @param url the URL
     * @return number of query string parameters
     */
    public static int countQueryParams(String url) {
        int numParams = 0;
        try {
            final URL parsed = ColumnDataUtils.toUrl(url);
            final String query = parsed.getQuery();
            if (query != null && !query.isEmpty()) {
                // Splits on either & or ;: a=1&b=2;c gives 3, a=1&&b gives 3 because the empty
                // part counts, and a=1& gives 1 because trailing empty parts are dropped.
                numParams = query.split("[;&]").length;
            }
        } catch (MalformedURLException e) {
            // unparsable URL: return 0
            logger.info(e.toString());
        }
        return numParams;
    }

    /**
     * Split a URL into its single path components. This could be used to generate a simple url tree.
     * <p>
     * E.g. <code>http://www.example.com:99/this/is/a/sub/page.html?view=form#top</code>
     * would result in the following paths:
     *
     * <ul>
     * <li><code>http/</code></li>
     * <li><code>www.example.com:99/</code></li>
     * <li><code>this/</code></li>
     * <li><code>is/</code></li>
     * <li><code>a/</code></li>
     * <li><code>sub/</code></li>
     * <li><code>page.html?view=form#top</code></li>
     * </ul>
     */
    public static List getPathComponents(String url) {
        // Raw list of strings; it stays empty when the URL cannot be parsed.
        List rValue = new ArrayList();

        try {

            // Parse the incoming URL...
            final URL parsed = ColumnDataUtils.toUrl(url);

            // add the protocol to the path array
            rValue.add(parsed.getProtocol() + "/");

            // Store the host & port & file separately
            String host = parsed.getHost();
            final int port = parsed.getPort();

            if (port != -1) {
                host = host + ":" + port;
            }

            // Remove duplicated '/' and store the new file
            String file = parsed.getPath();
            // Repeated slashes collapse, so //a///b gives the same components as /a/b.
            file = file.replaceAll("/+", "/");

            if (!file.isEmpty()) {

                host = host + "/";

            }

            // add hosts to array. This can be the start of the url tree (after the protocol)
            rValue.add(host);

            // Index 0 holds the empty string before the leading /, so the loop starts at 1 and
            // stops before the last element, which is handled separately below.
            String[] pathArray = file.split("/");

            // Now process each path element, adding "/" to the end differs it from
            // paths without trailing slash
            for (int i = 1; i < pathArray.length - 1; ++i) {
                rValue.add(pathArray[i] = pathArray[i] + "/");
            }

            final String lastPathElem;

            if (pathArray.length > 1) {

                lastPathElem = pathArray[pathArray.length - 1];

                // set last path elem as 'file' and append separately in the
                // next step if the end of the url is a file
                if (file.endsWith("/")) {
                    // A path ending in / turns its last segment into a folder and leaves no file:
                    // /a/b/ gives a/ and b/, and a query or fragment then becomes an element of
                    // its own.
                    rValue.add(lastPathElem + "/");
                    pathArray = null;
                } else {
                    // Otherwise the last segment is held back as the file so the query and
                    // fragment can be appended to it, giving page.html?view=form#top.
                    pathArray = new String[]{lastPathElem};
                }

            } else {
                // The path was empty or just /, so no file element is produced.
                pathArray = null;
            }

            String query = null;
            if ((query = parsed.getQuery()) != null) {
                if (pathArray != null) {
                    pathArray[0] += "?" + query;
                } else {
                    pathArray = new String[]{"?" + query};
                }

            }
            String ref = null;
            if ((ref = parsed.getRef()) != null) {
                if (pathArray != null) {
                    pathArray[0] += "#" + ref;

                } else {
                    pathArray = new String[]{"#" + ref};

                }

            }

            // finally set the file to the end of the url
            if (pathArray != null) {
                rValue.add(pathArray[0]);
            }

        } catch (MalformedURLException e) {
            logger.warn("Failed get path components for url '" + url + "', " + e, e);
        }
        return rValue;

    }

    public static boolean isHashBangString(String url) {
        boolean rValue = false;

        try {
            rValue = isHashBangUrl(ColumnDataUtils.toUrl(url));

        } catch (MalformedURLException e) {
            // An unparsable string counts as not hash-bang.
            rValue = false;
        }

        return rValue;
    }

    private static String removeSegment(String find, String path) {
        String rValue = path;

        // Repeats until find no longer occurs; each pass removes the match, the character after it
        // and the whole segment in front of it.
        while (rValue.contains(find)) {
            int start = rValue.indexOf(find);
            // Example with /..: in /a/b/../c the match is at 4 and end is 8; the last slash before
            // it is at 2, so start becomes 3 and the result is /a/c. /../x becomes /x because
            // start never drops below 1, which keeps the leading /.
            int end = Math.min(start + find.length() + 1, rValue.length());

            String before = rValue.substring(0, start);
            int prevslash = before.lastIndexOf('/');
            if (prevslash != -1) {
                start = prevslash + 1;
            }
            start = Math.max(1, start);

            rValue = rValue.substring(0, start) + rValue.substring(end, rValue.length());
        }
        return rValue;
    }

    private static URL resolveDotSegments(URL url) throws MalformedURLException {
        // Start by resolving all `/./` -> `/`
        String path = url.getPath();
        // /./ collapses to /, so /a/./b becomes /a/b.
        path = path.replaceAll("/(\\./)+", "/");

        // Step 2 - look for the presence of an earlier <segment> / ..;props
        // <params>/../../ -> /
        path = removeSegment("/..", path);

        // step 3 - Look for <segment>/../ case ../asdf/../foo -> ../foo
        path = removeSegment("../", path);

        // Only the path changes; the query and fragment are appended back as they were.
        String queryString = path;

        if (url.getQuery() != null) {
            queryString = path + "?" + url.getQuery();
        }

        queryString += getFragmentSuffix(url);

        URL newURL = ColumnDataUtils.newCanonicalUrl(url.getProtocol(), url.getHost(), url.getPort(), queryString);

        return newURL;

    }

    /**
     * Applies regex find and replace rules to the url
     *
     * @param regexRules
     * @param url
     * @return
     */
    private static URL applyRegexRules(List regexRules, URL url) throws MalformedURLException {

        String urlString = url.toString();

        // Rules run in list order on the full URL string, each seeing the previous rule's output;
        // mReplace follows String.replaceAll syntax, so $1 refers to a capture group.
        for (SpiderURLRegexRule regex : (List<SpiderURLRegexRule>) regexRules) {
            String pattern = regex.mRegex;
            urlString = urlString.replaceAll(pattern, regex.mReplace);

        }

        // The rewritten string must still parse as a URL, otherwise MalformedURLException reaches
        // the catch in resolveLink.
        return ColumnDataUtils.toUrl(urlString);
    }

    private static String removeParameters(String query, SpiderURLReWritingConfig config, String separatator) {
        StringBuilder newQueryBuilder = new StringBuilder();
        if (query != null) {
            String[] parameters = query.split(separatator);
            for (String param : parameters) {
                String[] nameValue = param.split("=");
                // A parameter is matched on the text before its first =, so both utm and utm=1 are
                // removed when utm is listed; a lone = splits into nothing and is copied without a
                // separator.
                if (nameValue.length > 0) {
                    String name = nameValue[0];
                    if (!config.mRemoveeParameters.contains(name)) // if not
                    // in
                    // list
                    // add
                    {
                        newQueryBuilder.append(param);
                        newQueryBuilder.append(separatator);
                    }
                } else {
                    newQueryBuilder.append(param);
                }
            }
        }
        // Drops the separator left after the last kept parameter: a=1&utm=2&b=3 with utm listed
        // builds a=1&b=3& and returns a=1&b=3; a null query returns an empty string.
        String result = newQueryBuilder.toString().replaceFirst(separatator + "$", "");
        return result;
    }

    /**
     * Rewrite the path of the url by removing parameters based on it's path segment
     *
     * @param path
     * @param config
     * @return
     */
    private static String removeParamsByPathSegments(String path, SpiderURLReWritingConfig config) {

        StringBuilder sb = new StringBuilder();

        StringBuilder segments = new StringBuilder();
        if (path != null) {

            // Each text run between slashes keeps its name before the first ; and the rest goes
            // through removeParameters with ; as separator while every slash is copied, so
            // /p;jsessionid=1/x with jsessionid listed becomes /p/x and repeated slashes survive.
            for (int i = 0; i < path.length(); i++) {
                if (path.charAt(i) == '/') {
                    if (segments.length() > 0) {
                        // strip param and append to path
                        sb.append(removeSegmentParameters(segments.toString(), config));
                        sb.append(path.charAt(i));
                        segments = new StringBuilder();
                    } else {
                        sb.append(path.charAt(i));
                    }
                } else {
                    segments.append(path.charAt(i));
                }
            }
            // The last segment has no slash after it and is flushed here; a null path yields an
            // empty string.
            if (segments.length() > 0) {
                sb.append(removeSegmentParameters(segments.toString(), config));

            }

        }

        String newPath = sb.toString();

        return newPath;
    }

    private static String removeSegmentParameters(String segment, SpiderURLReWritingConfig config) {
        int semi = segment.indexOf(';');
        if (semi == -1) {
            return segment;
        }
        String name = segment.substring(0, semi);
        String params = removeParameters(segment.substring(semi + 1), config, ";");
        return params.isEmpty() ? name : name + ";" + params;
    }

    /**
     * Ensure the path begins with a /
     */
    private static URL ensureLeadingSlash(URL url) throws MalformedURLException {
        String path = "";

        String file = url.getFile();

        if (file != null && !file.isEmpty()) {
            path = file;

        }

        if (!path.startsWith("/")) {

            path = "/" + path;

        }

        // The host is lowercased here too, which matters in canonicalize, where normalizeUrl is
        // not called.
        final String host = url.getHost().toLowerCase();// Allow domains to be entered in upper case
        final URL leadingURL = ColumnDataUtils.newCanonicalUrl(url.getProtocol(), host, url.getPort(), path + getFragmentSuffix(url));
        return leadingURL;
    }

    /**
     * Punycode encode the host to ASCII
     */
    private static URL toAsciiHost(URL url) throws MalformedURLException {
        URL encodedURL;
        try {
            // IDN.toASCII converts non-ASCII labels to their xn-- punycode form and throws
            // IllegalArgumentException for labels it cannot convert; that exception is rethrown as
            // MalformedURLException so the callers' catch blocks handle it.
            encodedURL = ColumnDataUtils.newCanonicalUrl(url.getProtocol(), IDN.toASCII(url.getHost()), url.getPort(), url.getFile() + getFragmentSuffix(url));
        } catch (IllegalArgumentException e) {
            throw new MalformedURLException(e.getMessage());
        }
        return encodedURL;

    }

    /**
     * Check that the link is HTTP (HTTPS) and return the same
     */
    private static URL requireHttpScheme(URL url) {

        // Checked on the string form; any other scheme returns null.
        boolean isHttp = url.toString().startsWith("http:/") || url.toString().startsWith("https:/");

        if (isHttp) {

            return url;
        } else {
            // if not http | https
            if (!url.toString().startsWith("mailto:")) {
                logger.info("Link " + url.toString() + " is not http:// or https:// link, ignoring.");

            }
            return null;
        }
    }

    private static URL rejectEscapedFragment(URL url) {
        // A null input passes straight through as null.
        if (url != null && url.toString().toLowerCase().contains("_escaped_fragment_")) {
            url = null;
        }
        return url;
    }

    /**
     * Turn a URL into a encoded URI
     */
    private static URI toUri(URL url) throws URISyntaxException {

        String userInfo = url.getUserInfo();

        String host = url.getHost();
        int port = url.getPort();
        String path = url.getPath();

        String query = url.getQuery();
        String fragment = url.getRef();

        // The multi-argument constructor quotes characters that are illegal in each component,
        // such as spaces; a port of -1 means none.
        return new URI(url.getProtocol(), userInfo, host, port, path, query, fragment);

    }

    private static URI toUriSafe(URL url) throws MalformedURLException, URISyntaxException {
        URI uri;
        try {
            String filePart = url.getFile();
            // first replace ' ' as this will break the syntax
            if (filePart != null) {
                // Spaces and square brackets are escaped by hand because the single-string URI
                // constructor rejects them in the path and query.
                filePart = filePart.replaceAll(" ", "%20");
                // replace brackets
                filePart = filePart.replaceAll("\\[", "%5B");
                filePart = filePart.replaceAll("\\]", "%5D");
            }
            // Only a hash-bang fragment is kept for this parse attempt.
            URL encodedURL = ColumnDataUtils.newCanonicalUrl(url.getProtocol(), url.getHost(), url.getPort(),
                    filePart + getHashBangFragment(url));

            uri = new URI(encodedURL.toString());

        } catch (URISyntaxException e) {
            // If the string still does not parse, the URI is built component by component through
            // toUri from the original url, fragment included.
            uri = toUri(url);
        }

        return uri;
    }

    private static String getHashBangFragment(URL url) {
        String fragment = "";

        if (isHashBangUrl(url)) {
            fragment = "#" + url.getRef();
        }

        return fragment;
    }

    // Percent encode control characters, '#', '%', '&', '+' and characters from 0x7f up to 0xfe
    private static String percentEncode(String s) {
        Set<Integer> unreservedChars = new HashSet<>();
        for (int i = 0x00; i < 0x20; i++) {
            unreservedChars.add(i);
        }
        unreservedChars.add((int) '#');
        unreservedChars.add((int) '%');
        unreservedChars.add((int) '&');
        unreservedChars.add((int) '+');
        for (int i = 0x7f; i < 0xff; i++) {
            unreservedChars.add(i);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (unreservedChars.contains((int) c)) {
                // Writes % plus lowercase hex without padding, so & becomes %26; characters from
                // 0xff upward are copied unchanged.
                sb.append("%" + Integer.toHexString(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String appendQuery(String query, String param) {
        StringBuilder result = new StringBuilder();
        // The result always starts with ?: a query a=1 with param x gives ?a=1&x, and a null query
        // gives ?x.
        result.append("?");
        if (query != null) {
            result.append(query);
            result.append("&");
        }
        result.append(param);
        return result.toString();
    }

    private static URL toNormalizedUrl(URL url) throws MalformedURLException {
        URL result = url;
        try {
            URI uri = toUriSafe(url);
            // getPath, getQuery and getFragment return decoded text, and that decoded text is what
            // goes to newCanonicalUrl.
            String scheme = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();
            StringBuilder path = new StringBuilder();
            path.append(uri.getPath());
            if (null != uri.getQuery()) {
                path.append("?");
                path.append(uri.getQuery());
            }
            if (null != uri.getFragment()) {
                path.append("#");
                path.append(uri.getFragment());
            }
            result = ColumnDataUtils.newCanonicalUrl(scheme, host, port, path.toString());
        } catch (URISyntaxException e) {
            // On failure the input URL is returned unchanged and the exception is only traced.
            logger.trace("Exception when creating URI from URL " + url, e);
        }

        return result;
    }

}
