/*
 * Sorts crawled internal HTML pages with a 2xx response into page-title filter lists: every
 * matching URL goes into "All", and each title rule may add it to further lists, such as missing,
 * duplicate, too long or too short in characters or pixels, same as an H1, and more than one
 * title. The constructor builds each list and registers it under its filter key, and getList hands
 * lists out by that key. process runs every rule for one URL, a DuplicateTracker keeps the
 * duplicate list up to date, and clear empties all lists and the tracker.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.TitleColumns;
import seo.spider.config.SpiderConfig;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.snippet.ResultStyles;
import seo.spider.snippet.Snippet;

public final class PageTitlesOverview extends OverviewTab implements UrlListProvider 
{
	/**
	 * Filter keys passed to OverviewTab; each one must equal a key registered in urlListsByFilter,
	 * or getList returns null for it.
	 */
	private static final String[] filterNames10;
	private Map urlListsByFilter;
	private SpiderURLList allUrls;
	private SpiderURLList missingTitles;
	private SpiderURLList duplicateTitles;
	private SpiderURLList overLengthTitles;
	private SpiderURLList sameAsH1Titles;
	private SpiderURLList underLengthTitles;
	private SpiderURLList overPixelWidthTitles;
	private SpiderURLList underPixelWidthTitles;
	private SpiderURLList multipleH1Titles;
	private DuplicateTracker duplicateTracker;
	private SpiderConfig config;
	/**
	 * Default result style, used to measure each title's width in pixels for the two pixel
	 * filters.
	 */
	private Snippet pixelWidthMeasurer;
	
	public PageTitlesOverview(SpiderConfig config)
	{
		super(PageTitlesOverview.filterNames10);
		this.config = config;
		this.pixelWidthMeasurer = ResultStyles.getDefaultStyle();
		this.allUrls = new SpiderURLList(new TitleColumns());
		this.missingTitles = new SpiderURLList(new TitleColumns());
		this.duplicateTitles = new SpiderURLList(new TitleColumns());
		this.overLengthTitles = new SpiderURLList(new TitleColumns());
		this.sameAsH1Titles = new SpiderURLList(new TitleColumns());
		this.multipleH1Titles = new SpiderURLList(new TitleColumns());
		this.underLengthTitles = new SpiderURLList(new TitleColumns());
		this.overPixelWidthTitles = new SpiderURLList(new TitleColumns());
		this.underPixelWidthTitles = new SpiderURLList(new TitleColumns());
		this.urlListsByFilter = new HashMap();
		this.urlListsByFilter.put("All", this.allUrls);
		this.urlListsByFilter.put("Missing", this.missingTitles);
		this.urlListsByFilter.put("Duplicate", this.duplicateTitles);
		this.urlListsByFilter.put("Over X Characters", this.overLengthTitles);
		this.urlListsByFilter.put("Over X pixels", this.overPixelWidthTitles);
		this.urlListsByFilter.put("Same as H1", this.sameAsH1Titles);
		this.urlListsByFilter.put("Multiple", this.multipleH1Titles);
		this.urlListsByFilter.put("Below X Characters", this.underLengthTitles);
		this.urlListsByFilter.put("Below X pixels", this.underPixelWidthTitles);
		// The tracker is given the duplicate list and this object; as a UrlListProvider,
		// getListFor supplies a URL's titles to it.
		this.duplicateTracker = new DuplicateTracker(this.duplicateTitles, this);
	}
	
	@Override
	public final String getTitle()
	{
		return "Page Titles";
	}
	
	@Override
	public final int getCount(final String s) 
	{
		return this.getList("All").size();
	}
	
	@Override
	public final SpiderURLList getList(final String s) 
	{
		return (SpiderURLList)this.urlListsByFilter.get(s);
	}
	
	@Override
	public final String getDisplayName(String s) {
		// Replaces the X placeholder with the current threshold, read from config on every call,
		// so a changed setting shows at once; with mTitleMaxCharacters of 60, "Over X Characters"
		// displays as "Over 60 Characters". Any other key is returned unchanged.
		if (s.equals("Over X Characters")) {
			s = "Over " + this.config.mPersistableState.mFilterWaterMarksConfig.mTitleMaxCharacters + " Characters";
		}
		else if (s.equals("Below X Characters")) {
			s = "Below " + this.config.mPersistableState.mFilterWaterMarksConfig.mTitleMinCharacters + " Characters";
		}
		else if (s.equals("Over X pixels")) {
			s = "Over " + this.config.mPersistableState.mFilterWaterMarksConfig.mTitleMaxPixels + " Pixels";
		}
		else if (s.equals("Below X pixels")) {
			s = "Below " + this.config.mPersistableState.mFilterWaterMarksConfig.mTitleMinPixels + " Pixels";
		}
		return s;
	}
	
	@Override
	public final String getSummary(final String obj) {
		return "Internal HTML pages with 2xx response";
	}
	
	@Override
	public final OverviewChartData getChartData() {
		return new OverviewChartData(OverviewChartData.ChartType.BAR, "/css/bar_chart_graph.css");
	}
	
	@Override
	public final void clear() {
		// Empties every registered list, All included, and then resets the tracker's own state as
		// well.
		for (final String s : (Set<String>)this.urlListsByFilter.keySet()) {
			((SpiderURLList)this.urlListsByFilter.get(s)).clear();
		}
		this.duplicateTracker.clear();
	}
	
	@Override
	public final void process(SpiderURL spiderURL, final boolean b) {
		// URLs that fail matches are ignored completely and never reach All or any filter.
		if (this.matches(spiderURL)) {
			// A page goes into the over-length list if any of its titles is longer than
			// mTitleMaxCharacters, and the break adds it only once. Equal to the limit passes:
			// with a limit of 60, a 60-character title is not flagged, but a 61-character title
			// is.
			for (final String s : (List<String>)spiderURL.getTitles()) {
				if (s.length() <= this.config.mPersistableState.mFilterWaterMarksConfig.mTitleMaxCharacters) {
					continue;
				}
				this.overLengthTitles.addUrl(spiderURL);
				break;
			}
			// Duplicate detection is left to the tracker, which fills duplicateTitles.
			this.duplicateTracker.addUrl(spiderURL);
			// A page counts as missing when allStringsEmpty holds for its titles.
			if (allStringsEmpty(spiderURL.getTitles())) {
				this.missingTitles.addUrl(spiderURL);
			}
			h1s: for (final String s2 : (List<String>)spiderURL.getH1s()) {
				for (final String s3 : (List<String>)spiderURL.getTitles()) {
					// Titles and H1s are compared after trimming and ignoring case, so " Home "
					// and "home" match.
					if (s2.trim().equalsIgnoreCase(s3.trim())) {
						this.sameAsH1Titles.addUrl(spiderURL);
						break h1s;
					}
				}
			}
			// Pages with more than one title go into the list registered as "Multiple".
			if (spiderURL.getTitles().size() > 1) {
				this.multipleH1Titles.addUrl(spiderURL);
			}
			for (final String s5 : (List<String>)spiderURL.getTitles()) {
				// Mirrors the over-length check: a title shorter than mTitleMinCharacters flags
				// the page, and one exactly at the minimum does not. An empty title counts as
				// below any positive minimum.
				if (s5.length() >= this.config.mPersistableState.mFilterWaterMarksConfig.mTitleMinCharacters) {
					continue;
				}
				this.underLengthTitles.addUrl(spiderURL);
				break;
			}
			for (final String s6 : (List<String>)spiderURL.getTitles()) {
				// A title wider than mTitleMaxPixels, as measured by the default style, flags the
				// page once.
				if (this.pixelWidthMeasurer.measureTitleWidth(s6) <= this.config.mPersistableState.mFilterWaterMarksConfig.mTitleMaxPixels) {
					continue;
				}
				this.overPixelWidthTitles.addUrl(spiderURL);
				break;
			}
			for (final String s7 : (List<String>)spiderURL.getTitles()) {
				// A title narrower than mTitleMinPixels flags the page once; a title exactly at
				// the minimum passes.
				if (this.pixelWidthMeasurer.measureTitleWidth(s7) >= this.config.mPersistableState.mFilterWaterMarksConfig.mTitleMinPixels) {
					continue;
				}
				this.underPixelWidthTitles.addUrl(spiderURL);
				break;
			}
			// All gets every matching URL last, whatever the rules above found.
			this.allUrls.addUrl(spiderURL);
		}
	}
	
	@Override
	protected final void onRemoved(final SpiderURL spiderURL) {
		// Only the tracker is told about the removal; the title lists are not touched here.
		this.duplicateTracker.removeUrl(spiderURL);
	}
	
	// internal HTML pages with a 2xx response
	@Override
	public final boolean matches(final SpiderURL spiderURL) {
		return spiderURL.mInternal && ColumnDataUtils.getStatusClass(spiderURL) == 2 && ColumnDataUtils.isHtml(spiderURL);
	}
	
	@Override
	public final List getListFor(final SpiderURL spiderURL) 
	{
		// The titles returned here are the values the duplicate tracker works on through this
		// provider.
		return spiderURL.getTitles();
	}
	
	static {
		filterNames10 = new String[] { "All", "Missing", "Duplicate", "Over X Characters", "Below X Characters", "Over X pixels", "Below X pixels", "Same as H1", "Multiple" };
	}
}
