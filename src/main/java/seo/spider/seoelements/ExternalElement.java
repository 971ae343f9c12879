/*
 * An overview tab for every URL not marked internal, built on ContentTypeOverview with
 * ExternalListFactory's column set and drawn as a pie chart.
 */
package seo.spider.seoelements;

import seo.spider.data.SpiderURL;

public final class ExternalElement extends ContentTypeOverview {

    public ExternalElement() {
        super(new ExternalListFactory());
    }

    @Override
    public final boolean matches(final SpiderURL url) {
        // No status or content-type test: every external URL qualifies.
        return !url.mInternal;
    }

    @Override
    public final String getTitle() {
        return "External";
    }

    @Override
    public final OverviewChartData getChartData() {
        return new OverviewChartData(OverviewChartData.ChartType.PIE, "/css/internal_pie_chart_graph.css");
    }

    @Override
    public final String getSummary(final String name) {
        return "External URI";
    }
}
