/*
 * First step of the collapse-all batch: stores the selected row, turns sorting off and marks the
 * selected node and everything beneath it as not expanded before CollapseAllTask reloads the
 * model.
 */
package seo.spider.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.ui.TaskRunnable;

final class SetCollapseStateTask extends TaskRunnable {

    private TreePopupMenu owner;

    SetCollapseStateTask (TreePopupMenu owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run () {
        owner.savedRow = owner.table.getSelectedRow();
        owner.table.mEnableSorting = false;

        DefaultMutableTreeNode selectedNode = owner.table.getSelectedNode();
        owner.table.setExpandedRecursive(selectedNode, false);
    }
}
