/*
 * Downloads and parses robots.txt for one host, builds a RobotsMatcher from the configured user
 * agent list, and passes it with its cache key to the callback on the running thread.
 */
package seo.spider.robots;

import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.util.AppInfo;

public final class RobotsFetchTask implements Runnable {
	private SpiderConfig config;
	private RobotsFetchListener callback;
	private URL url;
	private String cacheKey;
	
	public RobotsFetchTask(SpiderConfig config, RobotsFetchListener callback, URL url, String cacheKey) {
		this.config = config;
		this.callback = callback;
		this.url = url;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void run() {
			// Download the relevant Robots.txt file
			RobotsTxt file = RobotsTxt.fetchRobots(url, config);
			
			// Process it
            SpiderUserAgentConfig uaConfig = config.mPersistableState.mUserAgentConfig;
            // Order sets priority, because RobotsMatcher takes the first agent that has a group in
            // the file. With the application's own name configured, the list is [name, GoogleBot,
            // *], with * as the fallback.
            List userAgents = new LinkedList();
            userAgents.add(uaConfig.mRobotsUserAgent);
            if (uaConfig.mRobotsUserAgent.equals(AppInfo.getAppName())) {
            	userAgents.add("GoogleBot");
            }
            userAgents.add("*");
			RobotsMatcher matcher = new RobotsMatcher(file, userAgents);
			
			// Inform the callback
			RobotsFetchResult result = new RobotsFetchResult(url, cacheKey, matcher);
			callback.onRobotsFetched(result);
	}
}
