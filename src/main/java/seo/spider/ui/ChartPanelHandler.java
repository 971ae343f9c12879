/*
 * Contract for a chart source that fills and updates JavaFX panels from a selected tree node. It
 * builds the pie, bar, response times and depth stats charts, refreshes each in place, and clears
 * the pie and bar charts.
 */
package seo.spider.ui;

import javafx.embed.swing.JFXPanel;

import javax.swing.tree.DefaultMutableTreeNode;

public interface ChartPanelHandler {

  public void setModel(TreeNavigator pModel);

  public boolean hasPieChart();

  public void populateChart(JFXPanel mPanel, DefaultMutableTreeNode pNode);

  public void refreshPieChart();

  public void clearCharts();

  public boolean hasBarChart();

  public void buildBarChart(JFXPanel pPanel, DefaultMutableTreeNode pNode);
  
  public void refreshBarChart();

  public void buildResponseTimesChart(JFXPanel chartPanel);

  public void refreshResponseTimes();

  public void buildDepthStatsChart(JFXPanel chartPanel);

  public void refreshDepthStats();
  
}
