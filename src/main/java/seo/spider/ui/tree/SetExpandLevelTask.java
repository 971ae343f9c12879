/*
 * First step of an expand-to-level batch: records the selected row, turns sorting off while the
 * tree is reshaped, collapses the whole subtree of the selected node, then expands that node down
 * to the chosen level.
 */
package seo.spider.ui.tree;

import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.ui.TaskRunnable;

final class SetExpandLevelTask extends TaskRunnable {

    private TreePopupMenu owner;
    private int level;

    SetExpandLevelTask (TreePopupMenu owner, String name, int level) {
        super(name);
        this.owner = owner;
        this.level = level;

    }

    @Override
    public final void run () {
        owner.savedRow = owner.table.getSelectedRow();
        DefaultMutableTreeNode selectedNode = owner.table.getSelectedNode();
        owner.table.mEnableSorting = false;
        owner.table.setExpandedRecursive(selectedNode, false);
        owner.table.expandToLevel(selectedNode, level);
    }
}
