/*
 * An OverviewPaneView that adds no layout. wrapComponent hands the panel back unchanged, so it is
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
	public JComponent wrapComponent(final JComponent pPanel) {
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
	public void setTopComponent(final JComponent pControlPanel) {
		// do nothing.
	}

	@Override
	public void setBottomComponent(final JComponent pDetails) {
		// do nothing.
	}

    @Override
    public void onNodeSelected(final DefaultMutableTreeNode pNode) {
        // do nothing
    }

    @Override
    public void onNodeExpanded(final DefaultMutableTreeNode pParentNode) {
        // do nothing
    }

    @Override
    public void onStructureChanged() {
        // do nothing   
    }

    @Override
    public void onRefresh() {
        // do nothing   
    }

    @Override
    public void setSelectionManager(final TreeSelectionManager pTreeSelectionManager) {
        // do nothing
    }


}
