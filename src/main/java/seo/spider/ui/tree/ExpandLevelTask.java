/*
 * Calls reexpandNode on the table's root node after the model reload, the third step of an
 * expand-to-level batch.
 */
package seo.spider.ui.tree;

import seo.spider.ui.TaskRunnable;

final class ExpandLevelTask extends TaskRunnable {

    private TreePopupMenu owner;

    ExpandLevelTask (TreePopupMenu owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run () {
        owner.table.reexpandNode(owner.table.getRootNode());

    }
}
