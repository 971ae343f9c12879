/*
 * Turns chart requests from the overview pane into tasks queued on the JavaFX application thread
 * with Platform.runLater, so every public method returns before any chart is built or changed.
 * Each task receives this manager, plus the depth-indexed count arrays from SearchResultsStats
 * where it needs them. The chart and tooltip fields are package-private, so other classes in the
 * package can reach them, and hasPieChart and hasBarChart only test whether the pie and bar chart fields
 * are set. The helpers at the end build bar charts and place tooltips.
 */
package seo.spider.ui;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Tooltip;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.SystemUtils;

import seo.spider.results.SearchResultsStats;
import seo.spider.seoelements.OverviewTab;

public final class ChartManager implements ChartPanelHandler {

	private final SearchResultsStats results;
	BarChart			barChart;
	PieChart       		pieChart;
	BarChart 			distributionChart;
	BarChart 			histogramChart;
	Tooltip 			tooltip;
	TreeNavigator   listener;
	
	ChartManager(SearchResultsStats results) {
		this.results = results;
	}

	@Override
	public final void setModel(TreeNavigator listener) {
		this.listener = listener;
	}

	@Override
	public final boolean hasPieChart() {
		return this.pieChart != null;
	}

	@Override
	public final void populateChart(final JFXPanel chartPanel, final DefaultMutableTreeNode selectedNode) {
		Platform.runLater(new PieChartBuilder(this, selectedNode, chartPanel));
	}

	@Override
	public final void refreshPieChart() {
		Platform.runLater(new PieChartRefresher(this));
	}

	@Override
	public final void clearCharts() {
		Platform.runLater(new ChartClearer(this));
	}

	@Override
	public final boolean hasBarChart() {
		return this.barChart != null;
	}

	@Override
	public final void buildBarChart(final JFXPanel chartPanel, final DefaultMutableTreeNode selectedNode) {
		Platform.runLater(new OverviewChartBuilder(this, selectedNode, chartPanel));
	}

	@Override
	public final void refreshBarChart() {
		Platform.runLater(new SeriesValueUpdater(this));
	}

	@Override
	public final void buildResponseTimesChart(JFXPanel panel) {
		final int[] r = this.results.urlCountsByDepth;

		Platform.runLater(new ResponseTimesChartBuilder(this, r, panel));
	}

	@Override
	public final void refreshResponseTimes() {
		final int[] r = this.results.urlCountsByDepth;

        Platform.runLater(new ResponseTimesUpdater(this, r));
	}

	@Override
	public final void buildDepthStatsChart(JFXPanel panel) {
		final int[] r = this.results.pageCountsByDepth;

		Platform.runLater(new DepthStatsChartBuilder(this, r, panel));
	}

	@Override
	public final void refreshDepthStats() {
		final int[] r = this.results.pageCountsByDepth;

        Platform.runLater(new DepthStatsUpdater(this, r));
	}

	/**
	 * Same lookup as in the overview pane: a UrlGroupNode maps to its parent's OverviewTab, and
	 * any other user object maps to null.
	 */
	OverviewTab elementOf(DefaultMutableTreeNode node) {
		OverviewTab element = null;

		if (node == null) {
			element = null;
		} else if (node.getUserObject() instanceof OverviewTab) {
			element = (OverviewTab) node.getUserObject();
		} else if (node.getUserObject() instanceof UrlGroupNode) {
			element = (OverviewTab) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
		}
		return element;
	}

	// One bar per index; the value axis reaches at least 10.
	BarChart createBarChart(String title, int[] values) {
		// Starting at 10 keeps the axis usable when every count is small: values {3, 25, 7} give
		// bars "0", "1" and "2" on an axis from 0 to 25 with ticks every 10, while an empty or
		// all-zero array gives an axis from 0 to 10.
		int max = 10;
		XYChart.Series series = new XYChart.Series();
		for (int index = 0; index < values.length; index++) {
			series.getData().add(new XYChart.Data(Integer.toString(index), values[index]));
			max = Math.max(max, values[index]);
		}
		CategoryAxis xAxis = new CategoryAxis();
		xAxis.setAnimated(false);
		NumberAxis yAxis = new NumberAxis(0.0, max, 10.0);
		BarChart chart = new BarChart(xAxis, yAxis);
		chart.setTitle(title);
		// The chart holds a single series, so it needs no legend.
		chart.setLegendVisible(false);
		chart.getData().addAll(new XYChart.Series[]{series});
		return chart;
	}

	// Tooltips are not shown on macOS.
	void showTooltip(String text, Node node, double x, double y) {
		// The tooltip field must already be set. The node point, moved 5 pixels right and down,
		// goes to scene coordinates; adding the scene's offset in its window and the window's
		// position gives the screen point used to show it.
		if (!SystemUtils.IS_OS_MAC) {
			this.tooltip.setText(String.valueOf(text + " "));
			Point2D point = node.localToScene(x + 5.0, y + 5.0);
			this.tooltip.show(node.getScene().getRoot(),
					point.getX() + node.getScene().getX() + node.getScene().getWindow().getX(),
					point.getY() + node.getScene().getY() + node.getScene().getWindow().getY());
		}
	}

	void hideTooltip() {
		if (!SystemUtils.IS_OS_MAC) {
			this.tooltip.hide();
		}
	}

}
