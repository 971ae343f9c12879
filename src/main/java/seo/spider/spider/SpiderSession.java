package seo.spider.spider;

import java.net.URL;

import org.apache.log4j.Logger;

import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.data.UrlRecord;

/**
 * Holds a URL record, its URL, the in-site matcher and the URL rewriting config.
 */
public class SpiderSession {
	
	static final Logger logger = Logger.getLogger(SpiderSession.class.getName());
	
	UrlRecord data;
	URL url;
	InternalUrlMatcher observer;      // the matcher used to check if URLs are in-site or not
	SpiderURLReWritingConfig rewritingConfig;

	public SpiderSession(UrlRecord data, URL url, InternalUrlMatcher observer, SpiderURLReWritingConfig rewritingConfig) {
		this.data = data;
		this.url = url;
		this.observer = observer;
		this.rewritingConfig = rewritingConfig;
	}
}
