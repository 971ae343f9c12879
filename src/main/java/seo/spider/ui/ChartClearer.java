/*
 * Drops the ChartManager's pie and bar charts so that later refresh and update runnables return
 * early; the response-time and depth charts are kept.
 */
package seo.spider.ui;

final class ChartClearer implements Runnable
{
	private ChartManager owner;

	ChartClearer(ChartManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		this.owner.pieChart = null;
		this.owner.barChart = null;
	}
}
