/*
 * An OverviewPaneView that adds no layout. createView hands the panel back unchanged, so it is
 * placed directly, and every setter and tree notification is ignored. getSplitPane returns null,
 * so code using this view must not expect a split pane.
 */
package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implementation of OverviewPaneView that does nothing.
 * 
 */
public final class NoOpLayoutHandler implements OverviewPaneView {
	@Override
	public JComponent createView(final JComponent pPanel) {
		return pPanel;
	}

	@Override
	public void clear() {
		// do nothing.
	}

	@Override
	public JSplitPane getSplitPane() {
		return null;
	}

	@Override
	public void addChartPanel(final JComponent pControlPanel) {
		// do nothing.
	}

	@Override
	public void addMinSizeChartPanel(final JComponent pDetails) {
		// do nothing.
	}

    @Override
    public void showCategory(final DefaultMutableTreeNode pNode) {
        // do nothing
    }

    @Override
    public void refreshCategory(final DefaultMutableTreeNode pParentNode) {
        // do nothing
    }

    @Override
    public void refreshResponseTimes() {
        // do nothing   
    }

    @Override
    public void refreshSiteStructure() {
        // do nothing   
    }

    @Override
    public void setListener(final TreeNavigator pTreeSelectionManager) {
        // do nothing
    }


}
