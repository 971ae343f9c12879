/*
 * Builds the overview bar chart from the children of a tree node and installs it in a JFXPanel.
 * Each child's UrlGroupNode becomes one bar, with its label on the X axis, its count as the height
 * and the node kept as extra value. The chart is stored on the ChartManager so SeriesValueUpdater
 * can update it later and ChartClearer can drop it. Mouse handlers are then attached to every bar
 * for hover and click, and a click reaches ChartDataClickHandler.
 */
package seo.spider.ui;

import java.util.Iterator;

import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.seoelements.OverviewChartData;
import seo.spider.seoelements.OverviewTab;

final class OverviewChartBuilder implements Runnable
{
	private DefaultMutableTreeNode rootNode;
	private JFXPanel panel;
	private ChartManager owner;

	OverviewChartBuilder(ChartManager owner,
		DefaultMutableTreeNode rootNode, JFXPanel panel)
	{
		this.owner = owner;
		this.rootNode = rootNode;
		this.panel = panel;
	}
	
	@Override
	public final void run()
	{
		// Starting at 10 keeps the Y axis at least 0 to 10; counts 3 and 7 give 0 to 10, while a
		// count of 42 gives 0 to 42.
		int maxValue = 10;
		DefaultMutableTreeNode child;
		XYChart.Series series = new XYChart.Series();
		// Starts at index 1, so the first child never becomes a bar.
		for (int i = 1; i < rootNode.getChildCount(); i++)
		{
			child = (DefaultMutableTreeNode) this.rootNode.getChildAt(i);
			UrlGroupNode data = (UrlGroupNode) child.getUserObject();
			String label = data.getLabel();
			XYChart.Data serie = new XYChart.Data(label, data.getCount());
			serie.setExtraValue(data);
			series.getData().add(serie);
			maxValue = Math.max(maxValue, data.getCount());
		}
		CategoryAxis xAxis = new CategoryAxis();
		xAxis.setAnimated(false);
		xAxis.setTickLabelRotation(90);
		// Fixed bounds with a tick every 10; SeriesValueUpdater later switches to auto-ranging
		// once a count exceeds 10.
		final NumberAxis yAxis = new NumberAxis(
			0, maxValue, 10);
		this.owner.barChart = new BarChart(xAxis,yAxis);
		// The title and stylesheet come from the overview data for this same root node.
		OverviewTab overview = this.owner.elementOf(rootNode);
		this.owner.barChart.setTitle(overview.getTitle());
		this.owner.barChart.setLegendVisible(false);
		this.owner.barChart.getData().addAll(series);
		this.panel.setScene(new Scene(this.owner.barChart));
		OverviewChartData chartData = overview.getChartData();
		this.panel.getScene().getStylesheets().add(
			chartData.stylesheet);
		// Bar nodes are read only after the series is added to the chart, because the bar chart
		// creates each data node when its item is added.
		Iterator itr = series.getData().iterator();
		while(itr.hasNext())
		{
			XYChart.Data data = (XYChart.Data) itr.next();
			Node dataNode = data.getNode();
			dataNode.setOnMouseEntered(new BarEnterHandler(owner, dataNode, 
				data));
			dataNode.setOnMouseExited(new BarExitHandler(owner, dataNode));
			dataNode.setOnMouseClicked(new ChartDataClickHandler(owner, data));
		}
	}
}
