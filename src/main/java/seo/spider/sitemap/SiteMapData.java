/*
 * Holds the values a sitemap entry can carry.
 */
package seo.spider.sitemap;

public final class SiteMapData {
	/**
	 * The changefreq values a sitemap entry can carry; the writer emits the constant's name in lower
	 * case.
	 */
	public enum ChangeFrequency {
		ALWAYS, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY, NEVER;

		public static ChangeFrequency[] cloneValues() {
			return ChangeFrequency.values().clone();
		}
	}
}
