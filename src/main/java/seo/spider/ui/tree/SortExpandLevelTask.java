/*
 * Last step of an expand-to-level batch: turns sorting back on, sorts and filters the table, then
 * reselects the row saved by SetExpandLevelTask.
 */
package seo.spider.ui.tree;

import seo.spider.ui.TaskRunnable;

final class SortExpandLevelTask extends TaskRunnable {

    private TreePopupMenu owner;

    SortExpandLevelTask (TreePopupMenu owner, String name) {
        super(name);
        this.owner = owner;

    }

    @Override
    public final void run () {
        owner.table.mEnableSorting = true;
        owner.table.sortAndFilter();
        // setRowSelectionInterval needs savedRow within 0 and the row count minus one.
        owner.table.setRowSelectionInterval(owner.savedRow, owner.savedRow);
    }
}
