/*
 * Classifies every crawled URL by response class into an All list plus one list each for no
 * response, 2xx, 3xx, 4xx and 5xx. process and removeUrl both compute the class with
 * ColumnDataUtils.getStatusClass and look up the list with getListForCode, so removal reaches the
 * same list that addition used. matches accepts every URL.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.ReducedColumnSet;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

public final class ResponseCodeTab extends OverviewTab {

	/**
	 * This order sets the tab order, and each name is also a key in urlsByCode.
	 */
	public static final String[] filterNames9 = {
			"All", "No Response", "Success (2xx)", "Redirection (3xx)",
			"Client Error (4xx)", "Server Error (5xx)" };

	private final SpiderURLList allUrls = new SpiderURLList(
			new ReducedColumnSet());
	private final SpiderURLList noResponseUrls = new SpiderURLList(
			new ReducedColumnSet());
	private final SpiderURLList success2xxUrls = new SpiderURLList(
			new ReducedColumnSet());
	private final SpiderURLList redirect3xxUrls = new SpiderURLList(
			new ReducedColumnSet());
	private final SpiderURLList clientError4xxUrls = new SpiderURLList(
			new ReducedColumnSet());
	private final SpiderURLList serverError5xxUrls = new SpiderURLList(
			new ReducedColumnSet());

	private final Map urlsByCode = new HashMap();

	public ResponseCodeTab() {
		super(filterNames9);
		urlsByCode.put("All", allUrls);
		urlsByCode.put("No Response", noResponseUrls);
		urlsByCode.put("Success (2xx)", success2xxUrls);
		urlsByCode.put("Redirection (3xx)", redirect3xxUrls);
		urlsByCode.put("Client Error (4xx)", clientError4xxUrls);
		urlsByCode.put("Server Error (5xx)", serverError5xxUrls);
	}

	@Override
	public final String getTitle() {
		return "Response Codes";
	}

	@Override
	public final OverviewChartData getChartData() {
		return new OverviewChartData(OverviewChartData.ChartType.PIE, "/css/response_code_pie_chart_graph.css");
	}

	@Override
	public final SpiderURLList getList(String filterName) {
		return (SpiderURLList) urlsByCode.get(filterName);
	}

	@Override
	public final void process(SpiderURL url, boolean firstOccurrenceFlag) {
		// Added to All unconditionally, since matches is always true here.
		allUrls.addUrl(url);
		SpiderURLList codeList = getListForCode(ColumnDataUtils.getStatusClass(url));
		// A class with no case, such as 1, gives null, and the URL is then counted only in All.
		if (codeList != null) {
			codeList.addUrl(url);
		}
	}
	
	/**
	 * Overrides the base removal, which would try all six lists and then call onRemoved; here only
	 * All and the class list change.
	 */
	@Override
	public final void removeUrl(SpiderURL url) {
		allUrls.removeUrl(url);
		SpiderURLList codeList = getListForCode(ColumnDataUtils.getStatusClass(url));
		if (codeList != null) {
			codeList.removeUrl(url);
		}
	}

	@Override
	public final boolean matches(SpiderURL url) {
		return true;
	}

	@Override
	public final void clear() {
		Iterator i = urlsByCode.keySet().iterator();
		while (i.hasNext()) {
			String k = (String) i.next();
			((SpiderURLList) urlsByCode.get(k)).clear();
		}
	}

	@Override
	public final int getCount(String filterName) {
		// The All size is returned whatever filterName is.
		return ((SpiderURLList) urlsByCode.get("All")).size();
	}

	@Override
	public final String getSummary(String filterName) {
		return "All Crawled URI";
	}
	
	// Maps a response class (0 for no response, otherwise the leading digit) to its list
	private SpiderURLList getListForCode(int responseCode) {
		SpiderURLList codeList = null;
		// For example, a value of 4 selects clientError4xxUrls, while 1 or 6 fall through and
		// leave codeList null.
		switch (responseCode) {
		case 0:
			codeList = noResponseUrls;
			break;
		case 2:
			codeList = success2xxUrls;
			break;
		case 3:
			codeList = redirect3xxUrls;
			break;
		case 4:
			codeList = clientError4xxUrls;
			break;
		case 5:
			codeList = serverError5xxUrls;
			break;
		}	
		return codeList;
	}
}
