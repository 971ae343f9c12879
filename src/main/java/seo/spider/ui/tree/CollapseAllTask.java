/*
 * Second step of the collapse-all batch: reloads the tree model, then calls reexpandNode on the
 * root node so expansion is applied to the reloaded tree.
 */
package seo.spider.ui.tree;

import seo.spider.ui.TaskRunnable;

final class CollapseAllTask extends TaskRunnable {

    private TreePopupMenu owner;

    CollapseAllTask (TreePopupMenu owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void run () {
        owner.treeModel.reload();
        owner.table.reexpandNode(owner.table.getRootNode());

    }
}
