/*
 * The changefreq values a sitemap entry can carry; the writer emits the constant's name in lower
 * case.
 */
package seo.spider.sitemap;

public enum SiteMapData$ChangeFrequency {
	ALWAYS, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY, NEVER;

	public static SiteMapData$ChangeFrequency[] cloneValues() {
		return (SiteMapData$ChangeFrequency[]) SiteMapData$ChangeFrequency.values().clone();
	}
}
