/*
 * Copies each overview bar's current UrlGroupNode count into its Y value, and switches the Y axis
 * between auto-ranging and fixed bounds.
 */
package seo.spider.ui;

import javafx.scene.chart.XYChart;

final class SeriesValueUpdater implements Runnable
{
	private ChartManager owner;

	SeriesValueUpdater(ChartManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void run()
	{
		// The chart is null before OverviewChartBuilder runs and after ChartClearer, so there is
		// nothing to update then.
		if (this.owner.barChart == null)
			return;
		XYChart.Data serie;
		// Assumes the single series added by OverviewChartBuilder.
		XYChart.Series series = (XYChart.Series) this.owner.barChart.getData().get(0);
		// update the values.
		int maxValue = 0;
		for (int i = 0; i < series.getData().size(); i++)
		{
			serie = (XYChart.Data) series.getData().get(i); 
			UrlGroupNode data = (UrlGroupNode) serie.getExtraValue();
			maxValue = Math.max(maxValue, data.getCount());
			if (data.getCount() > 10)
				this.owner.barChart.getYAxis().setAutoRanging(true);
			serie.setYValue(data.getCount());
		}
		// Auto-ranging goes off only when every count is zero; counts between 1 and 10 keep
		// whichever mode was last set.
		if (maxValue == 0)
			this.owner.barChart.getYAxis().setAutoRanging(false);
	}
}
