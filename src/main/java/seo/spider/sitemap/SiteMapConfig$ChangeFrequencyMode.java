/*
 * Selects how changefreq is derived: from the age of the response date, or from the level map.
 */
package seo.spider.sitemap;

public enum SiteMapConfig$ChangeFrequencyMode {
	SERVER_RESPONSE, LEVEL;

	public static SiteMapConfig$ChangeFrequencyMode[] cloneValues() {
		return (SiteMapConfig$ChangeFrequencyMode[]) SiteMapConfig$ChangeFrequencyMode.values().clone();
	}
}
