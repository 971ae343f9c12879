/*
 * Writes new response time values into the existing distribution chart's bars by index, and
 * switches Y-axis auto-ranging the same way the overview updater does.
 */
package seo.spider.ui;

import javafx.scene.chart.XYChart;

final class ResponseTimesUpdater implements Runnable
{
	private int[] values;
	private ChartManager owner;

	ResponseTimesUpdater(ChartManager owner, int[] values)
	{
		this.owner = owner;
		this.values = values;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void run()
	{
		// Does nothing until ResponseTimesChartBuilder has created the chart.
		if (this.owner.distributionChart == null)
			return;
		final XYChart.Series series = (XYChart.Series) this.owner.distributionChart.getData().get(0);
		int maxValue = 0;
		// Value i updates bar i, so the array must be no longer than the series built from the
		// original values.
		for (int i = 0; i < this.values.length; i++)
		{
			maxValue = Math.max(maxValue, this.values[i]);
			// A value above 10 enables auto-ranging; the axis returns to fixed bounds only when
			// every value is 0.
			if(this.values[i] > 10)
			{
				this.owner.distributionChart.getYAxis().setAutoRanging(true);
			}
			((XYChart.Data) series.getData().get(i)).setYValue(this.values[i]);
		}
		if (maxValue == 0)
			this.owner.distributionChart.getYAxis().setAutoRanging(false);
	}
}
