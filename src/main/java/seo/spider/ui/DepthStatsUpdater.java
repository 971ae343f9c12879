/*
 * Writes new depth values into the existing histogram chart's bars by index, switching
 * auto-ranging on above 10 and off when every value is 0.
 */
package seo.spider.ui;

import javafx.scene.chart.XYChart;

final class DepthStatsUpdater implements Runnable
{
	private int[] values;
	private ChartManager owner;

	DepthStatsUpdater(ChartManager owner, int[] values)
	{
		this.owner = owner;
		this.values = values;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void run()
	{
		// Does nothing until DepthStatsChartBuilder has created the chart.
		if (this.owner.histogramChart == null)
			return;
		final XYChart.Series series = (XYChart.Series) this.owner.histogramChart.getData().get(0);
		int maxValue = 0;
		// The values array must not be longer than the series, since each index addresses an
		// existing bar.
		for (int i = 0; i < this.values.length; i++)
		{
			maxValue = Math.max(maxValue, this.values[i]);
			if(this.values[i] > 10)
			{
				this.owner.histogramChart.getYAxis().setAutoRanging(true);
			}
			((XYChart.Data) series.getData().get(i)).setYValue(this.values[i]);
		}
		if (maxValue == 0)
			this.owner.histogramChart.getYAxis().setAutoRanging(false);
	}
}
