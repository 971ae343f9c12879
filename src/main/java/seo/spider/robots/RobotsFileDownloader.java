/*
 * Adapts RobotsTxt.download to TlsFallbackRequest so the robots.txt fetch gets the TLS retry
 * logic. Each attempt overwrites content, which the caller reads after requestWithTlsFallback
 * returns.
 */
package seo.spider.robots;

import java.io.IOException;
import java.net.URL;

import seo.spider.config.SpiderConfig;
import seo.spider.http.TlsFallbackRequest;

public final class RobotsFileDownloader extends TlsFallbackRequest {
	private String robotsUrl;
	private URL url;
	private SpiderConfig config;
	
	String content;
	
	public RobotsFileDownloader(String robotsUrl, URL url, SpiderConfig config) {
		this.robotsUrl = robotsUrl;
		this.url = url;
		this.config = config;
	}
	
	@Override
	public final void attempt() throws IOException {
		content = RobotsTxt.download(robotsUrl, url, config);
	}
}
