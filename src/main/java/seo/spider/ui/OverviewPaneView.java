/*
 * Operations on an overview split pane: wrapping the tree view, adding chart panels, showing and
 * refreshing the charts of a category, the response times and the site structure, with a navigator
 * as the listener of chart clicks.
 */
package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

public interface OverviewPaneView {

    JComponent createView(JComponent component);

    void clear();

    JSplitPane getSplitPane();

    void addChartPanel(JComponent component);

    void addMinSizeChartPanel(JComponent component);

    void showCategory(DefaultMutableTreeNode node);

    void refreshCategory(DefaultMutableTreeNode node);

    void refreshResponseTimes();

    void refreshSiteStructure();

    void setListener(TreeNavigator navigator);
}
