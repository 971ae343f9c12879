/*
 * Creates the response times bar chart through ChartManager.createBarChart and shows it in the
 * given JFXPanel with the shared bar chart stylesheet. Storing it as distributionChart lets
 * ResponseTimesUpdater find it later.
 */
package seo.spider.ui;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;

final class ResponseTimesChartBuilder implements Runnable
{
	private int[] values;
	private JFXPanel panel;
	private ChartManager owner;
	
	ResponseTimesChartBuilder(ChartManager owner, int[] values,
		JFXPanel panel)
	{
		this.owner = owner;
		this.values = values;
		this.panel = panel;
	}
	
	@Override
	public final void run()
	{
		this.owner.distributionChart = this.owner.createBarChart("Response Times", this.values);
		this.panel.setScene(new Scene(this.owner.distributionChart));
		this.panel.getScene().getStylesheets().add(
			"/css/bar_chart_graph.css");
	}
}
