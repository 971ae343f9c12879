/*
 * Overview tab that lists every URL flagged internal, shown as a pie chart, with its lists built
 * by InternalListFactory.
 */
package seo.spider.seoelements;

import seo.spider.data.SpiderURL;

public final class InternalUriTab extends ContentTypeOverview {

	private static final String TITLE = "Internal";
	
	public InternalUriTab() {
		super(new InternalListFactory());
	}

	@Override
	public final boolean matches(SpiderURL url) {
		return url.mInternal;
	}

	@Override
	public final String getTitle() {
		return TITLE;
	}

	@Override
	public final OverviewChartData getChartData() {
		return new OverviewChartData(OverviewChartData.ChartType.PIE, "/css/internal_pie_chart_graph.css");
	}

	@Override
	public final String getSummary(String filterName) {
		// The same summary is returned for every filter name.
		return "Internal URI";
	}
}
