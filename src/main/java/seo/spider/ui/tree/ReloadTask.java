/*
 * Reloads the shared tree model, the step between setting and reapplying expansion in an
 * expand-to-level batch.
 */
package seo.spider.ui.tree;

import seo.spider.ui.TaskRunnable;

final class ReloadTask extends TaskRunnable {

    private TreePopupMenu owner;

    ReloadTask (TreePopupMenu owner, String name) {
        super(name);
        this.owner = owner;

    }

    @Override
    public final void run () {
        owner.treeModel.reload();

    }
}
