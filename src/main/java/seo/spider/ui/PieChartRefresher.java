/*
 * Updates each pie slice in place to the current count of the UrlGroupNode stored as its node's
 * user data, without rebuilding the chart.
 */
package seo.spider.ui;

import javafx.collections.ObservableList;
import javafx.scene.chart.PieChart;

final class PieChartRefresher implements Runnable
{
	private ChartManager owner;

	PieChartRefresher(ChartManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		// After ChartClearer has run the pie chart is null, and there is nothing to refresh.
		if (this.owner.pieChart == null)
			return;
		ObservableList data = this.owner.pieChart.getData();
		for (int i = 0; i < data.size(); i++)
		{
			// Each slice's node must carry its UrlGroupNode as user data, or this cast fails.
			UrlGroupNode node = ((UrlGroupNode) 
				((PieChart.Data) data.get(i)).getNode().getUserData());
			((PieChart.Data) data.get(i)).setPieValue(node.getCount());
		}
	}
}
