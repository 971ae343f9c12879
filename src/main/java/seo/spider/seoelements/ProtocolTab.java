/*
 * Splits internal URLs and non-HTML external URLs by protocol into HTTP and HTTPS lists, alongside
 * an All list. process and removeUrl both route through getProtocolList, so a URL is removed from
 * the same list it was added to.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.SummaryColumnSet;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

public final class ProtocolTab extends OverviewTab {

	private static final String[] filterNames8  = { "All", "HTTP", "HTTPS" };
	
	private SpiderURLList allUrls = new SpiderURLList(new SummaryColumnSet());
	private SpiderURLList httpUrls = new SpiderURLList(new SummaryColumnSet());
	private SpiderURLList httpsUrls = new SpiderURLList(new SummaryColumnSet());
	
	private final Map urlsByProtocol;

	public ProtocolTab() {
		super(filterNames8);
		urlsByProtocol = new HashMap();
		urlsByProtocol.put("All", allUrls);
		urlsByProtocol.put("HTTP", httpUrls);
		urlsByProtocol.put("HTTPS", httpsUrls);		
	}

	@Override
	public final String getTitle() {
		return "Protocol";
	}

	@Override
	public final OverviewChartData getChartData() {
		return new OverviewChartData(OverviewChartData.ChartType.BAR, "/css/bar_chart_graph.css");
	}

	@Override
	public final SpiderURLList getList(String filterName) {
		return (SpiderURLList) urlsByProtocol.get(filterName);
	}
	
	@Override
	public final void process(SpiderURL url, boolean firstOccurrenceFlag) {
		if (this.matches(url)) {
			// Every matching URL enters All first, even when its protocol is neither HTTP nor
			// HTTPS.
			allUrls.addUrl(url);
			SpiderURLList protocolList = getProtocolList(url);
			if (protocolList != null) {
				protocolList.addUrl(url);
			}
		}
	}

	/**
	 * Overrides the base removal, which would call removeUrl on all three lists; here only All and
	 * the URL's own protocol list are touched.
	 */
	@Override
	public final void removeUrl(SpiderURL url) {
		if (this.matches(url)) {
			allUrls.removeUrl(url);
			SpiderURLList protocolList = getProtocolList(url);
			if (protocolList != null) {
				protocolList.removeUrl(url);
			}
		}
	}
	
	/**
	 * Matching ignores case, so "https" or "Https" goes to httpsUrls; any other protocol returns
	 * null and the URL stays only in All.
	 */
	private SpiderURLList getProtocolList(SpiderURL url) {
		SpiderURLList tempList = null;
		if (ColumnDataUtils.getProtocol2(url).equalsIgnoreCase("HTTP")) {
			tempList = httpUrls;
		} else if (ColumnDataUtils.getProtocol2(url).equalsIgnoreCase("HTTPS")) {
			tempList = httpsUrls;
		}
		return tempList;	
	}
	
	// Internal URLs and all non-HTML external URLs
	@Override
	public final boolean matches(SpiderURL url) {
		return url.mInternal || !ColumnDataUtils.isHtml(url);
	}

	@Override
	public final void clear() {
		// Clears each list through the map; this tab has no tracker to reset.
		Iterator i = urlsByProtocol.keySet().iterator();
		while (i.hasNext()) {
			String k = (String) i.next();
			((SpiderURLList) urlsByProtocol.get(k)).clear();
		}
	}

	@Override
	public final int getCount(String filterName) {
		// Gives the All size for every filter name.
		return ((SpiderURLList) urlsByProtocol.get("All")).size();
	}

	@Override
	public final String getSummary(String filterName) {
		return "All internal and non HTML external URIs";
	}
}
