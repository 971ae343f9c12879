/*
 * Handles a click on a bar in the overview chart. It reads the UrlGroupNode that
 * OverviewChartBuilder stored as the bar's extra value and forwards the group's title and the
 * bar's label to the chart listener.
 */
package seo.spider.ui;

import java.awt.EventQueue;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.chart.XYChart;

final class ChartDataClickHandler implements EventHandler
{
	private XYChart.Data data;
	final ChartManager owner;

	ChartDataClickHandler(ChartManager owner, XYChart.Data data)
	{
		this.owner = owner;
		this.data = data;
	}
	
	public final void handle(Event aEvent)
	{
		// The cast relies on OverviewChartBuilder setting every bar's extra value to its
		// UrlGroupNode.
		UrlGroupNode dataNode = (UrlGroupNode) data.getExtraValue();
		String overview = dataNode.group.getTitle();
		// The X value is the bar's category label, which is sent to the listener as the tab name.
		String tab = (String) data.getXValue();
		// call on a different thread, so it can return and not block the event.
		EventQueue.invokeLater(new ChartClickRunnable(this, overview, tab));
	}
}
