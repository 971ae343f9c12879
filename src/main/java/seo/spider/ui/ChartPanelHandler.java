/*
 * Contract for a chart source that fills and updates JavaFX panels from a selected tree node. It
 * has calls to attach and detach panels, start and stop, and clear, reset and refresh its data.
 */
package seo.spider.ui;

import javafx.embed.swing.JFXPanel;

import javax.swing.tree.DefaultMutableTreeNode;

public interface ChartPanelHandler {

  public void setModel(TreeNavigator pModel);

  public boolean hasData();

  public void populateChart(JFXPanel mPanel, DefaultMutableTreeNode pNode);

  public void clear();

  public void refresh();

  public boolean isEnabled();

  public void updateChart(JFXPanel pPanel, DefaultMutableTreeNode pNode);
  
  public void reset();

  public void attachPanel(JFXPanel chartPanel);

  public void start();

  public void detachPanel(JFXPanel chartPanel);

  public void stop();
  
}
