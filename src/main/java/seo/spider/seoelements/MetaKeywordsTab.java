/*
 * Groups internal 2xx HTML pages by their keywords meta tags into all, missing, duplicate and
 * multiple lists. process checks matches once, records the page in every list that applies, and
 * passes it to a DuplicateTracker that fills the Duplicate list. The base removeUrl drops a page
 * from all lists, and onRemoved keeps the tracker in step. clear resets the lists and the tracker
 * together.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.PageColumnSet;
import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

public final class MetaKeywordsTab extends OverviewTab
		implements UrlListProvider {

	private static final String[] filterNames7 = { "All", "Missing", "Duplicate", "Multiple" };

	private SpiderURLList allUrls = new SpiderURLList(new PageColumnSet());
	private SpiderURLList missingUrls = new SpiderURLList(new PageColumnSet());
	private SpiderURLList duplicateUrls = new SpiderURLList(new PageColumnSet());
	private SpiderURLList multipleUrls = new SpiderURLList(new PageColumnSet());
	
	private Map urlsByFilter;
	private DuplicateTracker duplicateTracker;

	public MetaKeywordsTab() {
		super(filterNames7);
		urlsByFilter = new HashMap();
		urlsByFilter.put("All", allUrls);
		urlsByFilter.put("Missing", missingUrls);
		urlsByFilter.put("Duplicate", duplicateUrls);
		urlsByFilter.put("Multiple", multipleUrls);
		// Created after the lists exist, with this tab as its UrlListProvider.
		duplicateTracker = new DuplicateTracker(duplicateUrls, this);
	}

	@Override
	public final String getTitle() {
		return "Meta Keywords";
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
			List keywords = url.getMetasByName("keywords");
			
			// Also true for a page with no keywords meta, because an empty list passes the check.
			if (allMetaEmpty(keywords)) {
				missingUrls.addUrl(url);
			}
			duplicateTracker.addUrl(url);
			
			// Counts tags, not content, so two tags still count as multiple even when one of them
			// is empty.
			if (keywords.size() > 1) {
				multipleUrls.addUrl(url);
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
		// The All size is returned for every filter name.
		return ((SpiderURLList) urlsByFilter.get("All")).size();
	}

	@Override
	public final String getSummary(String filterName) {
		return "Internal HTML pages with 2xx response";
	}

	@Override
	public final List getListFor(SpiderURL url) {
		// Converts each keywords meta to its content string, keeping the tag order and any empty
		// values.
		List keywords = url.getMetasByName("keywords");
		List returnList = new LinkedList();
		for (Meta k : (List<Meta>) keywords) {
			returnList.add(k.mContent);
		}
		return returnList;
	}

}
