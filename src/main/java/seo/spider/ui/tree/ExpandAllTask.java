/*
 * First step of the expand-all batch: saves the selected row for the later reselect, turns sorting
 * off during the change and expands every node under the selected one.
 */
package seo.spider.ui.tree;

import seo.spider.ui.TaskRunnable;

final class ExpandAllTask extends TaskRunnable {

    private TreePopupMenu owner;

    ExpandAllTask (TreePopupMenu owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run () {
        owner.savedRow = owner.table.getSelectedRow();
        owner.table.mEnableSorting = false;

        owner.table.expandAllNodes(owner.table.getSelectedNode());
    }
}
