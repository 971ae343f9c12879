/*
 * Selects whether lastmod comes from the parsed response date or from the configured custom date.
 */
package seo.spider.sitemap;

public enum SiteMapConfig$LastModMode {
	SERVER_RESPONSE, CUSTOM_DATE;

	public static SiteMapConfig$LastModMode[] cloneValues() {
		return (SiteMapConfig$LastModMode[]) SiteMapConfig$LastModMode.values().clone();
	}
}
