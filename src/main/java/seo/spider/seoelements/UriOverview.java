/*
 * Sorts crawled internal URLs into URI filter lists. Every internal URL goes into "All", and into
 * "Non ASCII Characters" if it is not pure ASCII. Internal HTML pages are also checked for
 * underscores, uppercase letters, query parameters, a length over the configured maximum, and a
 * content hash shared with another page. Two hash maps carry the duplicate state between calls to
 * process; onRemoved drops the entries for a removed URL's hash, and clear resets both maps and
 * every list.
 */
package seo.spider.seoelements;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.ResponseColumns;
import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

public final class UriOverview extends OverviewTab
{
	private static final String[] filterNames11;
	/**
	 * Characters that mark a URL as having parameters; the loop in process checks exactly these
	 * two entries.
	 */
	private static final String[] queryMarkers;
	private SpiderURLList allUris;
	private SpiderURLList nonAsciiUris;
	private SpiderURLList underscoreUris;
	private SpiderURLList uppercaseUris;
	private SpiderURLList duplicateUris;
	private SpiderURLList parameterUris;
	private SpiderURLList overLengthUris;
	/**
	 * Maps a hash to the only URL seen so far with that hash.
	 */
	private Map firstUrlByMd5;
	/**
	 * Maps a hash to the URL kept once that hash has been seen twice; process moves a hash out of
	 * firstUrlByMd5 when it adds it here, so a hash sits in at most one of the two maps.
	 */
	private Map duplicateUrlByMd5;
	private Map urlListsByFilter;
	private SpiderConfig config;
	private CharsetEncoder asciiEncoder;

	public UriOverview(SpiderConfig config)
	{
		super(filterNames11);
		this.allUris = new SpiderURLList(new ResponseColumns());
		this.nonAsciiUris = new SpiderURLList(new ResponseColumns());
		this.underscoreUris = new SpiderURLList(new ResponseColumns());
		this.uppercaseUris = new SpiderURLList(new ResponseColumns());
		this.duplicateUris = new SpiderURLList(new ResponseColumns());
		this.parameterUris = new SpiderURLList(new ResponseColumns());
		this.overLengthUris = new SpiderURLList(new ResponseColumns());
		this.urlListsByFilter = new HashMap();
		this.urlListsByFilter.put("All", this.allUris);
		this.urlListsByFilter.put("Non ASCII Characters", this.nonAsciiUris);
		this.urlListsByFilter.put("Underscores", this.underscoreUris);
		this.urlListsByFilter.put("Uppercase", this.uppercaseUris);
		this.urlListsByFilter.put("Duplicate", this.duplicateUris);
		this.urlListsByFilter.put("Parameters", this.parameterUris);
		this.urlListsByFilter.put("Over X Characters", this.overLengthUris);
		// Used only through canEncode, to test whether a URL is pure US-ASCII.
		this.asciiEncoder = Charset.forName("US-ASCII").newEncoder();
		this.firstUrlByMd5 = new HashMap();
		this.duplicateUrlByMd5 = new HashMap();
		this.config = config;
	}


	@Override
	public final String getTitle()
	{
		return "URI";
	}

	@Override
	public final int getCount(String urlListKey)
	{
		return this.getList("All").size();
	}

	@Override
	public final String getSummary(String urlListKey)
	{
		return "Internal URI";
	}

	@Override
	public final String getDisplayName(String urlListKey)
	{
		String s = urlListKey;
		// Only the length filter has a placeholder; with mUriMaxCharacters of 115, the key
		// displays as "Over 115 Characters".
		if (s.equals("Over X Characters")) 
		{
			s = "Over " + this.config.mPersistableState.mFilterWaterMarksConfig.mUriMaxCharacters + " Characters";
		}
		return s;
	}

	@Override
	public final OverviewChartData getChartData()
	{
		return new OverviewChartData(OverviewChartData.ChartType.BAR, "/css/bar_chart_graph.css");
	}

	@Override
	public final void process(SpiderURL spiderURL, boolean s)
	{
		// External URLs are dropped before any list, All included.
		if (!spiderURL.mInternal) {
			return;
		}
		if (ColumnDataUtils.isHtml(spiderURL)) 
		{
			// the first URL with a given hash waits until a second one shows up; both then count as duplicates
			final String md5sum = spiderURL.mMd5sum;
			// Pages with an empty hash are skipped and never become duplicates. Trace for hash H:
			// page A is stored in firstUrlByMd5; page B moves A into duplicateUrlByMd5 and adds
			// both A and B to the list; a third page C finds H there and is passed to replaceUrl
			// together with A.
			if (md5sum.length() > 0) {
				if (this.duplicateUrlByMd5.containsKey(md5sum)) {
					this.duplicateUris.replaceUrl((SpiderURL)this.duplicateUrlByMd5.get(md5sum), spiderURL);
				}
				else if (this.firstUrlByMd5.containsKey(md5sum)) {
					final SpiderURL spiderURL2 = (SpiderURL)this.firstUrlByMd5.get(md5sum);
					this.duplicateUrlByMd5.put(md5sum, spiderURL2);
					this.firstUrlByMd5.remove(md5sum);
					this.duplicateUris.addUrl(spiderURL2);
					this.duplicateUris.addUrl(spiderURL);
				}
				else {
					this.firstUrlByMd5.put(md5sum, spiderURL);
				}
			}

			if (spiderURL.mUrl.contains("_")) {
				this.underscoreUris.addUrl(spiderURL);
			}

			// A URL differs from its lower-case form only if it holds an upper-case letter, as
			// "/About" does against "/about".
			if (!spiderURL.mUrl.equals(spiderURL.mUrl.toLowerCase())) {
				this.uppercaseUris.addUrl(spiderURL);
			}

			// The length leaves out the protocol, as computed by ColumnDataUtils; only a length
			// strictly greater than the maximum counts.
			if (ColumnDataUtils.getUrlLengthMinusProtocol(spiderURL) > this.config.mPersistableState.mFilterWaterMarksConfig.mUriMaxCharacters)
			{
				this.overLengthUris.addUrl(spiderURL);
			}

			String s2 = spiderURL.mUrl;
			boolean hasParameters = false;
			// An "&" or a "?" anywhere in the URL marks it, and the search stops at the first one
			// found.
			for (int i = 0; i < 2; ++i) {
				if (s2.contains(UriOverview.queryMarkers[i])) {
					hasParameters = true;
					break;
				}
			}
			if (hasParameters) {
				this.parameterUris.addUrl(spiderURL);
			}
		}
		// Runs for every internal URL, not only for HTML pages; a URL holding a character such as
		// "é" cannot be encoded and is flagged.
		if (!this.asciiEncoder.canEncode(spiderURL.mUrl)) {
			this.nonAsciiUris.addUrl(spiderURL);
		}
		this.allUris.addUrl(spiderURL);
	}

	@Override
	protected final void onRemoved(SpiderURL spiderURL)
	{
		final String md5sum = spiderURL.mMd5sum;
		// Drops the hash from both maps, so a later page with the same hash starts again as a
		// first sighting; the lists themselves are not changed here.
		this.firstUrlByMd5.remove(md5sum);
		this.duplicateUrlByMd5.remove(md5sum);
	}

	@Override
	public final boolean matches(SpiderURL spiderURL)
	{
		// Looser than process, which runs its checks only on HTML pages: any internal URL matches.
		return spiderURL.mInternal;
	}

	@Override
	public final void clear()
	{
		for (final String s : (Set<String>)this.urlListsByFilter.keySet()) {
			((SpiderURLList)this.urlListsByFilter.get(s)).clear();
		}
		// The hash maps are reset too; otherwise hashes from an earlier crawl would mark new pages
		// as duplicates at once.
		this.firstUrlByMd5.clear();
		this.duplicateUrlByMd5.clear();
	}

	@Override
	public final SpiderURLList getList(String urlListKey)
	{
		return (SpiderURLList)this.urlListsByFilter.get(urlListKey);
	}

	static 
	{
		filterNames11 = new String[] { "All", "Non ASCII Characters", "Underscores", "Uppercase", "Duplicate", "Parameters", "Over X Characters" };
		queryMarkers = new String[] { "&", "?" };
	}
}
