/*
 * Operations on an overview split pane: wrapping components, setting its overview and detail
 * parts, and adding, removing, expanding or collapsing tree nodes with a navigator.
 */
package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

public interface OverviewPaneView {

    JComponent wrapComponent(JComponent component);

    void clear();

    JSplitPane getSplitPane();

    void setDetailComponent(JComponent component);

    void setOverviewComponent(JComponent component);

    void addNode(DefaultMutableTreeNode node);

    void removeNode(DefaultMutableTreeNode node);

    void expandAll();

    void collapseAll();

    void setNavigator(TreeNavigator navigator);
}
