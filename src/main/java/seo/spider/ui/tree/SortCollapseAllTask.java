/*
 * Final step of the collapse-all batch: sorting is enabled again, sortAndFilter runs on the
 * collapsed tree, then the row saved by SetCollapseStateTask is selected.
 */
package seo.spider.ui.tree;

import seo.spider.ui.TaskRunnable;

final class SortCollapseAllTask extends TaskRunnable {

    private TreePopupMenu owner;

    SortCollapseAllTask (TreePopupMenu owner, String name) {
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
