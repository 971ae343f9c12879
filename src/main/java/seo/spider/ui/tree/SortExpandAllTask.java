/*
 * Final step of the expand-all batch: sorting is enabled again before sortAndFilter runs once on
 * the expanded tree, then the row saved by ExpandAllTask is selected.
 */
package seo.spider.ui.tree;

import seo.spider.ui.TaskRunnable;

final class SortExpandAllTask extends TaskRunnable {

    private TreePopupMenu owner;

    SortExpandAllTask (TreePopupMenu owner, String name) {
        super(name);
        this.owner = owner;

    }

    @Override
    public final void run () {
        owner.table.mEnableSorting = true;
        owner.table.sortAndFilter();
        owner.table.setRowSelectionInterval(owner.savedRow, owner.savedRow);
    }
}
