/*
 * Sorts internal 2xx HTML pages into meta description lists: all, missing, duplicate,
 * character-length and pixel-width outliers, and pages with several descriptions. process checks
 * matches once and then adds the page to every list whose rule it breaks, while a DuplicateTracker
 * fills the Duplicate list. Thresholds are read from the configuration on each call, so
 * classification and display names always use the same values. clear empties every list and the
 * tracker together. Removal through the base class also reaches the tracker via onRemoved.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.DepthColumnSet;
import seo.spider.config.SpiderConfig;
import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.snippet.ResultStyles;
import seo.spider.snippet.Snippet;

public final class MetaDescriptionTab extends OverviewTab
		implements UrlListProvider {

	private static final String[] filterNames6 = { "All", "Missing", "Duplicate", 
		"Over X Characters", "Below X Characters", "Over X Pixels", "Below X Pixels", "Multiple" };

	private SpiderURLList allUrls = new SpiderURLList(new DepthColumnSet());
	private SpiderURLList missingUrls = new SpiderURLList(new DepthColumnSet());
	private SpiderURLList duplicateUrls = new SpiderURLList(new DepthColumnSet());
	private SpiderURLList overCharUrls = new SpiderURLList(new DepthColumnSet());
	private SpiderURLList multipleUrls = new SpiderURLList(new DepthColumnSet());
	private SpiderURLList underCharUrls = new SpiderURLList(new DepthColumnSet());
	private SpiderURLList overPixelUrls = new SpiderURLList(new DepthColumnSet());
	private SpiderURLList underPixelUrls = new SpiderURLList(new DepthColumnSet());
	
	/**
	 * Keyed by filter name so that getList, clear and the base removeUrl can reach each list; tab
	 * order comes from filterNames6, not from this map.
	 */
	private Map urlsByFilter;
	/**
	 * Built in the field initialiser, which works because duplicateUrls is declared above and is
	 * already set; this tab is passed as the UrlListProvider.
	 */
	private DuplicateTracker duplicateTracker = new DuplicateTracker(duplicateUrls, this);

	private SpiderConfig config;
	private Snippet textMeasurer;

	public MetaDescriptionTab(SpiderConfig config) {
		super(filterNames6);
		this.config = config;
		// Measures description widths in pixels for the two pixel filters.
		textMeasurer = ResultStyles.getDefaultStyle();
		urlsByFilter = new HashMap();
		urlsByFilter.put("All", allUrls);
		urlsByFilter.put("Missing", missingUrls);
		urlsByFilter.put("Duplicate", duplicateUrls);
		urlsByFilter.put("Over X Characters", overCharUrls);
		urlsByFilter.put("Multiple", multipleUrls);
		urlsByFilter.put("Below X Characters", underCharUrls);
		urlsByFilter.put("Over X Pixels", overPixelUrls);
		urlsByFilter.put("Below X Pixels", underPixelUrls);
	}

	@Override
	public final String getTitle() {
		return "Meta Description";
	}

	@Override
	public final OverviewChartData getChartData() {
		return new OverviewChartData(OverviewChartData.ChartType.BAR, "/css/bar_chart_graph.css");
	}

	@Override
	public final SpiderURLList getList(String filterName) {
		return (SpiderURLList) urlsByFilter.get(filterName);
	}
	
	@Override
	public final boolean matches(SpiderURL url) {
		return url.mInternal 
		&& ColumnDataUtils.getStatusClass(url) == 2 
		&& ColumnDataUtils.isHtml(url);
	}
	
	@Override
	public final void process(SpiderURL url, boolean firstOccurrenceFlag) {
		if (matches(url)) {
			List descriptions = url.getMetasByName("description");

			// Also true when the page has no description meta at all, because an empty list passes
			// the check.
			if (allMetaEmpty(descriptions)) {
				missingUrls.addUrl(url);
			}
			duplicateTracker.addUrl(url);
			
			// Each threshold loop stops at the first offending description, so a page with several
			// descriptions is added to a list at most once; the comparisons are strict, so a
			// length equal to the limit is not flagged.
			for (Meta desc : (List<Meta>) descriptions) {
				if (desc.mContent.length() > 
				config.mPersistableState.mFilterWaterMarksConfig.mDescriptionMaxCharacters) {
					overCharUrls.addUrl(url);
					break;
				}
			}
			
			if (descriptions.size() > 1) {
				multipleUrls.addUrl(url);
			}
			
			for (Meta desc : (List<Meta>) descriptions) {
				// A page whose only description is empty lands here when the minimum is above 0,
				// but a page with no description tag does not, because the loop never runs.
				if (desc.mContent.length() < 
				config.mPersistableState.mFilterWaterMarksConfig.mDescriptionMinCharacters) {
					underCharUrls.addUrl(url);
					break;
				}
			}
			
			for (Meta desc : (List<Meta>) descriptions) {
				if (textMeasurer.measureDescriptionWidth(desc.mContent) > 
				config.mPersistableState.mFilterWaterMarksConfig.mDescriptionMaxPixels) {
					overPixelUrls.addUrl(url);
					break;
				}
			}
			
			for (Meta desc : (List<Meta>) descriptions) {
				if (textMeasurer.measureDescriptionWidth(desc.mContent) < 
				config.mPersistableState.mFilterWaterMarksConfig.mDescriptionMinPixels) {
					underPixelUrls.addUrl(url);
					break;
				}
			}
			
			allUrls.addUrl(url);
		}
		
	}

	@Override
	protected final void onRemoved(SpiderURL url) {
		duplicateTracker.removeUrl(url);
	}

	@Override
	public final void clear() {
		Iterator i = urlsByFilter.keySet().iterator();
		while (i.hasNext()) {
			String k = (String) i.next();
			((SpiderURLList) urlsByFilter.get(k)).clear();
		}
		duplicateTracker.clear();
	}
	
	@Override
	public final int getCount(String filterName) {
		// Returns the size of the All list whatever filterName is given.
		return ((SpiderURLList) urlsByFilter.get("All")).size();
	}

	@Override
	public final String getSummary(String filterName) {
		return "Internal HTML pages with 2xx response";
	}

	// Replaces the "X" placeholder in a filter name with the configured threshold
	@Override
	public final String getDisplayName(String filterName) {
		// For example, if mDescriptionMaxCharacters is 100, this yields "Over 100 Characters".
		if (filterName.equals("Over X Characters")) {
			return "Over " + config.mPersistableState.mFilterWaterMarksConfig
					.mDescriptionMaxCharacters + " Characters";
		} 
		if (filterName.equals("Below X Characters")) {
			return "Below " + config.mPersistableState.mFilterWaterMarksConfig
					.mDescriptionMinCharacters + " Characters";
		} 
		if (filterName.equals("Over X Pixels")) {
			return "Over " + config.mPersistableState.mFilterWaterMarksConfig
					.mDescriptionMaxPixels + " Pixels";
		} 
		if (filterName.equals("Below X Pixels")) {
			return "Below " + config.mPersistableState.mFilterWaterMarksConfig
					.mDescriptionMinPixels + " Pixels";
		} 
		return filterName;
	}	
	
	@Override
	public final List getListFor(SpiderURL url) {
		List descriptions = new LinkedList();
		for (Meta m : (List<Meta>) url.getDescriptionMetas()) {
			descriptions.add(m.mContent);
		}
		return descriptions;	
	}

}
