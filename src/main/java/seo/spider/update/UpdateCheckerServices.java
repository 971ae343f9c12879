/*
 * What the start-up update check runs with: a single background thread, the proxy settings that
 * crawl requests use, and the settings store that holds updatechecker.enabled and the address.
 */
package seo.spider.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import seo.spider.config.PersistentConfig;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderProxyConfig;
import seo.spider.util.NamedThreadFactory;

public final class UpdateCheckerServices {
	public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("UpdateChecker"));
	public final SpiderProxyConfig proxySettings;
	public final PersistentConfig preferences;

	public UpdateCheckerServices(SpiderConfig spiderConfig, PersistentConfig preferences) {
		this.proxySettings = spiderConfig.mProxyConfig;
		this.preferences = preferences;
	}
}
