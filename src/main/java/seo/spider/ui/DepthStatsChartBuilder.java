/*
 * Creates the depth stats bar chart through ChartManager.createBarChart, stores it as
 * histogramChart for DepthStatsUpdater, and shows it in the panel with the shared bar chart
 * stylesheet.
 */
package seo.spider.ui;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

final class DepthStatsChartBuilder implements Runnable
{
	private int[] values;
	private JFXPanel panel;
	private ChartManager owner;
	
	DepthStatsChartBuilder(ChartManager owner, int[] values,
		JFXPanel panel)
	{
		this.owner = owner;
		this.values = values;
		this.panel = panel;
	}
	
	@Override
	public final void run()
	{
		this.owner.histogramChart = this.owner.createBarChart("Depth Stats", this.values);
		this.panel.setScene(new Scene(this.owner.histogramChart));
		this.panel.getScene().getStylesheets().add(
			"/css/bar_chart_graph.css");
	}
}
