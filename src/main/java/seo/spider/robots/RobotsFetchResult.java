package seo.spider.robots;

import java.net.URL;

public final class RobotsFetchResult {
	/** The url that was being queried */
	URL url;
	
	/** The cache key generated for this result */
	String cacheKey;
	
	/** A robots matched configured for compliance query against the URL's */
	RobotsMatcher matcher;
	
	public RobotsFetchResult(URL url, String cacheKey, RobotsMatcher matcher) {
		this.url = url;
		this.cacheKey = cacheKey;
		this.matcher = matcher;
	}
}
