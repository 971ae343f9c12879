/*
 * Holds the state for fetching one URL: the configuration, the URL record wrapped for string
 * interning, and the matcher that decides whether a URL is in the site. FetchTask reads these
 * fields directly and calls the static and package-private helpers here. The helpers log request
 * and response headers at debug level, close response streams, copy X-Robots-Tag headers onto the
 * record, and pull values out of header strings. No field is reassigned after construction.
 */
package seo.spider.spider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.data.InternedUrlRecord;
import seo.spider.data.UrlRecord;
import seo.spider.util.StringPool;

/**
 * The actual work of retrieving html content.
 * 
 */
public final class FetchState {

    final static Logger LOG = Logger.getLogger(FetchState.class.getName());

    UrlRecord spiderUrl;
    SpiderConfig config;
    InternalUrlMatcher urlMatcher;

    /**
     * Constructor setting up data for the task
     * 
     * @param config holds spider configuration
     * @param spiderUrl the url currently being crawled
     * @param urlMatcher decides whether a url belongs to the site
     * @param stringPool pool used to intern the url record's strings
     */
    public FetchState(SpiderConfig config, UrlRecord spiderUrl,
            InternalUrlMatcher urlMatcher,
            StringPool stringPool) {
        this.config = config;
        // Every later setter on the record goes through this InternedUrlRecord wrapper built from
        // the pool, not through the caller's original record.
        this.spiderUrl = new InternedUrlRecord(stringPool, spiderUrl);
        this.urlMatcher = urlMatcher;
    }
    
    static void logHeaders(
            final Map<String, List<String>> responseHeaders, final String name) {
		// Returning early skips the string building below when debug logging is off.
		if (!LOG.isDebugEnabled())
			return;
        LOG.debug("<-- START " + name + " -->");
        for (final Map.Entry<String, List<String>> entry : responseHeaders
                .entrySet()) {
            for (final String value : entry.getValue()) {
                // The conditional covers the whole concatenation, so a null key gives an empty
                // prefix and the value is printed bare. In HttpURLConnection header maps the null
                // key holds the status line.
                final String hn = entry.getKey() == null ? "" : entry.getKey()
                        + ": ";
                LOG.debug(hn + value);
            }
        }
        LOG.debug("<-- END " + name + " -->");
    }
	
	void closeStream(final InputStream stream) {
        try {
            stream.close();
        } catch (final IOException e) {
            LOG.warn("Failed to close input stream for url '"
                    + spiderUrl.getUrl() + "', reason '" + e.toString() + "'");
        }
    }
	
	/** Close and discard the response.
	 * 
	 * @param connection 
	 */
	void closeConnectionStream(final HttpURLConnection connection) {
		// getInputStream can throw, for example on an error status; that failure is ignored and
		// nothing is closed.
		try {
			closeStream(connection.getInputStream());
		} catch (IOException e) {
			// do nothing
		}
	}
	
	final void handleRobotsHeaders(final HttpURLConnection connection){
		// A missing header gives null from the map, so the loop is guarded. Each repeated header
		// value is added to the record separately.
		final List<String> robotsHeaders = connection.getHeaderFields().get("X-Robots-Tag");
		
		if (robotsHeaders != null){
			for (final String r : robotsHeaders){
				spiderUrl.addXRobotsTag(r);
			}
		}
	}

	/**
	 * Scans forward through every occurrence of ch and returns the last index strictly below
	 * before, or -1 if there is none. Example: in "<x>, <y>; rel" with ch '<' and before 9,
	 * indexes 0 and 5 qualify, so it returns 5.
	 */
	static int lastIndexOfBefore(final String in, final char ch, final int before){
		int idx = -1;
		int last = -1;
		
		while ((idx = in.indexOf(ch, idx + 1)) != -1){
			if (idx < before){
				last = idx;
			} else{
				return last;
			}
		}
		
		return last;
	}
	
	/**
	 * Never returns null: a missing header becomes the empty string, so callers can use string
	 * methods without a null check.
	 */
	static String getHeaderOrEmpty(final HttpURLConnection connection, final String headerName){
		String value;
		if ((value = connection.getHeaderField(headerName)) == null){
			value = "";
		}
		return value;
	}
}
