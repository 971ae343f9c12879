/*
 * Holds the options SiteMapWriter reads when it decides which crawled URLs go into a sitemap and
 * which lastmod, changefreq and priority values each entry gets. All fields are public and
 * mutable, and the constructor fills them with defaults. Two of those defaults are level-keyed
 * maps built by static helpers for levels 0 to 5. The writer caps a URL's level at 5 before each
 * lookup, so those six keys cover every level it asks for.
 */
package seo.spider.sitemap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class SiteMapConfig {
	public boolean includeLastMod;

	/**
	 * Chooses between the date parsed from the server response and lastModCustomDate; it is only
	 * read when includeLastMod is set.
	 */
	public LastModMode lastModMode;
	/**
	 * A yyyy-MM-dd string written as it stands as lastmod in CUSTOM_DATE mode.
	 */
	public String lastModCustomDate;
	public boolean includePriority;
	/**
	 * Keys are Integer levels 0 to 5 and values are Double priorities, which the writer prints
	 * with one decimal.
	 */
	public Map levelToPriority;
	public boolean includeChangeFrequency;
	public ChangeFrequencyMode changeFrequencyMode;
	/**
	 * Maps an Integer level to a SiteMapData.ChangeFrequency and is consulted only in LEVEL mode.
	 */
	public Map levelToChangeFrequency;
	public boolean includeNoindex;
	public boolean includeCanonicalised;
	public boolean includePaginated;
	public boolean includeHtml;
	public boolean includePdfs;
	public boolean includeImages;
	public boolean includeNoindexImages;
	public boolean includeOnlyRelevantImages;
	/**
	 * Upper limit on an image's media links plus iframes for it to count as relevant when
	 * includeOnlyRelevantImages is set.
	 */
	public int relevantImagesInlinks;
	/**
	 * Regular expressions matched against the whole image URL; a match lets an image that is not
	 * internal count as a CDN image.
	 */
	public List imageCdnRegexes;

	public SiteMapConfig() {
		this.includeLastMod = true;
		this.lastModMode = LastModMode.SERVER_RESPONSE;

		DateFormat aDateFormat = new SimpleDateFormat("yyyy-MM-dd");// initialise
																	// to today
		aDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The default custom date is today in UTC, so it agrees with the UTC dates the writer
		// formats.
		this.lastModCustomDate = aDateFormat.format(new Date());

		this.includePriority = true;
		this.levelToPriority = SiteMapConfig.createLevelToPriority();

		this.includeChangeFrequency = true;
		this.changeFrequencyMode = ChangeFrequencyMode.SERVER_RESPONSE;
		this.levelToChangeFrequency = SiteMapConfig
				.createLevelToChangeFrequency();

		this.includeNoindex = false;// noindex pages are not included by
									// default
		this.includeCanonicalised = false;// canonicalised pages aren't
											// included by default
		this.includePaginated = false;
		this.includeHtml = true;
		this.includePdfs = false;
		this.includeImages = false;
		this.includeNoindexImages = false;
		this.includeOnlyRelevantImages = true;
		this.relevantImagesInlinks = 10;
		this.imageCdnRegexes = new LinkedList();
	}

	@Override
	public final String toString() {

		return new StringBuilder()
				.append("SiteMapConfig [mIncludeLastMod=")
				.append(this.includeLastMod)
				.append(", mLastModMode=")
				.append(this.lastModMode)
				.append(", mLastModeCustomDate=")
				.append(this.lastModCustomDate)
				.append(", mIncludePriority=")
				.append(this.includePriority)
				.append(", mLevelToPriority=")
				.append(this.levelToPriority)
				.append(", mIncludeChangeFrequency=")
				.append(this.includeChangeFrequency)
				.append(", mChangeFrequencyMode=")
				.append(this.changeFrequencyMode)
				.append(", mLevelToChangeFrequency=")
				.append(this.levelToChangeFrequency)
				.append(", mIncludeNoindex=")
				.append(this.includeNoindex)
				.append(", mIncludeCanonicalised=")
				.append(this.includeCanonicalised)
				.append(", mIncludePaginated=")
				.append(this.includePaginated)
				.append(", mIncludeHTML=")
				.append(this.includeHtml)
				.append(", mIncludePdfs=")
				.append(this.includePdfs)
				.append(", mIncludeImages=")
				.append(this.includeImages)
				.append(", mIncludeNoindexImages=")
				.append(this.includeNoindexImages)
				.append(", mIncludeOnlyRelevantImages=")
				.append(this.includeOnlyRelevantImages)
				.append(", mRelevantImagesInlinks=")
				.append(this.relevantImagesInlinks)
				.append(", mImageCDNRegexes=").append(this.imageCdnRegexes)
				.append("]").toString();
	}

	/**
	 * Builds priorities that fall by 0.1 per level, so level 0 gives 1.0 and level 3 gives 0.7.
	 * The repeated subtraction leaves floating-point residues such as 0.7000000000000001, which
	 * the writer's "0.0" format rounds away.
	 */
	private static Map createLevelToPriority() {

		Map map = new HashMap();
		double priority = 1.0d;
		for (int level = 0; level <= 5; level++) {
			map.put(level, priority);
			priority = priority - 0.1d;
		}
		return map;
	}

	private static Map createLevelToChangeFrequency() {

		Map map = new HashMap();
		for (int level = 0; level <= 5; level++) {
			// Every level starts at DAILY; only LEVEL mode reads these entries, and callers may
			// overwrite them.
			map.put(level, SiteMapData.ChangeFrequency.DAILY);
		}
		return map;
	}

	/**
	 * Selects how changefreq is derived: from the age of the response date, or from the level map.
	 */
	public enum ChangeFrequencyMode {
		SERVER_RESPONSE, LEVEL;

		public static ChangeFrequencyMode[] cloneValues() {
			return ChangeFrequencyMode.values().clone();
		}
	}

	/**
	 * Selects whether lastmod comes from the parsed response date or from the configured custom date.
	 */
	public enum LastModMode {
		SERVER_RESPONSE, CUSTOM_DATE;

		public static LastModMode[] cloneValues() {
			return LastModMode.values().clone();
		}
	}
}
