/*
 * Drives the lower half of an overview split pane: the tree of SEO elements sits on top and, below
 * it, either a centred HTML message or a JavaFX chart panel. A selected or toggled tree node is
 * resolved to its OverviewTab and checked against the crawl results. The message is then swapped
 * for the chart panel, and the node goes to the ChartPanelHandler, which draws a pie or bar chart
 * by the element's chart type. createView must run first, since it builds the panels every other
 * call changes.
 */
package seo.spider.ui;

import javafx.embed.swing.JFXPanel;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.OverviewChartData;
import seo.spider.seoelements.OverviewTab;

public final class OverviewPane implements OverviewPaneView {

	private ResultsManager results;
	/**
	 * Element whose chart is currently drawn; it is null after clear or when there is no data, so
	 * the next selection always redraws.
	 */
	private OverviewTab selectedElement;
	private JPanel detailPanel;
	private JFXPanel chartPanel;
	private JSplitPane splitPane;
	/**
	 * True while detailPanel holds the message label rather than chartPanel; it stops showMessage
	 * and restoreChartPanel from rebuilding the panel when its content would not change.
	 */
	private boolean showingMessage;
	private final ChartPanelHandler chartManager;

	public OverviewPane(ResultsManager results) {
		this.results = results;
		// Creating a JFXPanel also starts the JavaFX runtime, which the chart manager's
		// Platform.runLater calls depend on.
		this.chartPanel = new JFXPanel();
		this.showingMessage = false;
		this.chartManager = new ChartManager(this.results.getStats());
	}

	@Override
	public final void setListener(TreeNavigator listener) {
		this.chartManager.setModel(listener);
	}

	@Override
	public final JComponent createView(JComponent tree) {
		this.detailPanel = new JPanel();
		this.detailPanel.setLayout(new BoxLayout(this.detailPanel,
				BoxLayout.X_AXIS));
		this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tree,
				this.detailPanel);
		this.splitPane.setOneTouchExpandable(true);
		this.splitPane.setContinuousLayout(true);
		// The tree gets 60% of any extra height and the detail panel gets the rest.
		this.splitPane.setResizeWeight(0.6);
		showMessage("<html><center><h1>Graph View</h1>"
				+ "Click on an SEO Element to display a graph.</html>");
		return this.splitPane;
	}

	@Override
	public final void clear() {
		clearPieChart();
		this.selectedElement = null;
		showMessage("<html><center><h1>Graph View</h1>"
				+ "Click on an SEO Element to display a graph.</html>");
	}

	@Override
	public final JSplitPane getSplitPane() {
		return this.splitPane;
	}

	@Override
	public final void addChartPanel(JComponent panel) {
		JFXPanel chartPanel = new JFXPanel();
		chartPanel.setPreferredSize(UiScale.scaledDimension(100, 300));

		panel.add(chartPanel);
		this.chartManager.buildResponseTimesChart(chartPanel);
	}

	@Override
	public final void addMinSizeChartPanel(JComponent panel) {
		JFXPanel chartPanel = new JFXPanel();
		chartPanel.setMinimumSize(UiScale.scaledDimension(100, 200));

		panel.add(chartPanel);
		this.chartManager.buildDepthStatsChart(chartPanel);
	}

	@Override
	public final void showCategory(DefaultMutableTreeNode selectedNode) {
		OverviewTab selected = elementOf(selectedNode);
		if (selected == null) {
			return;
		}

		if (!hasResults()) {
			showMessage("<html><center><h1>Graph View</h1>"
					+ "No Data for graph. Start a crawl first.</center></html>");
			// Forgetting the selection means the same element is drawn once a crawl has produced
			// URLs, instead of being skipped as already shown.
			this.selectedElement = null;
			return;
		}

		// Selecting the current element again does nothing, so repeated clicks do not rebuild the
		// chart; chart types other than pie and bar are only cleared.
		if (!selected.equals(this.selectedElement)) {
			restoreChartPanel();
			this.selectedElement = selected;
			clearPieChart();
			if (selected.getChartData().type == OverviewChartData.ChartType.PIE) {
				chartManager.populateChart(chartPanel, selectedNode);
			} else if (selected.getChartData().type == OverviewChartData.ChartType.BAR) {
				chartManager.buildBarChart(chartPanel, selectedNode);
			}
		}
	}

	@Override
	public final void refreshCategory(DefaultMutableTreeNode node) {
		OverviewTab element = elementOf(node);
		if (element == null) {
			return;
		}

		if (!hasResults()) {
			showMessage("<html><center><h1>Graph View</h1>"
					+ "No Data for graph. Start a crawl first.</center></html>");
			return;
		}

		// For a pie element, a missing pie chart is built through showCategory and an existing
		// one is cleared; a bar element does the same with the bar chart, using reset.
		restoreChartPanel();
		if (element.getChartData().type == OverviewChartData.ChartType.PIE) {
			if (!chartManager.hasPieChart()) {
				showCategory(node);
			} else {
				chartManager.refreshPieChart();
			}
		} else if (element.getChartData().type == OverviewChartData.ChartType.BAR) {
			if (!chartManager.hasBarChart()) {
				showCategory(node);
			} else {
				chartManager.refreshBarChart();
			}
		}
	}

	@Override
	public final void refreshResponseTimes() {
		this.chartManager.refreshResponseTimes();
	}

	@Override
	public final void refreshSiteStructure() {
		this.chartManager.refreshDepthStats();
	}

	private void clearPieChart() {
		this.chartManager.clearCharts();
	}

	/**
	 * A UrlGroupNode resolves to its parent's OverviewTab, so clicking a grouping row charts the
	 * element above it; a null node or any other user object gives null, which callers ignore.
	 */
	private static OverviewTab elementOf(DefaultMutableTreeNode node) {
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

	private void showMessage(String messageText) {
		if (!this.showingMessage) {
			this.detailPanel.removeAll();
			JLabel message = new JLabel(messageText);
			message.setHorizontalAlignment(SwingConstants.CENTER);
			this.detailPanel.add(Box.createHorizontalGlue());
			this.detailPanel.add(message);
			this.detailPanel.add(Box.createHorizontalGlue());
			// Refreshes the split pane after its detail content was replaced.
			this.splitPane.updateUI();
			this.showingMessage = true;
		}
	}

	private void restoreChartPanel() {
		if (this.showingMessage) {
			this.detailPanel.removeAll();
			// Only the chartPanel field goes back in here; the panels made by addChartPanel and
			// addMinSizeChartPanel stay in the container the caller passed.
			this.detailPanel.add(chartPanel);
			this.showingMessage = false;
		}
	}

	private boolean hasResults() {
		// Data exists once the results state holds at least one URL.
		if (!results.getState().urlMap.isEmpty()) {
			return true;
		}
		return false;
	}
}
