/*
 * Recounts the visible rows after any tree model change: inserts, removals, changes and structure
 * events all call updateTotals, which queues a label update. The event details are ignored, so
 * every event costs one full recount.
 */
package seo.spider.ui.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

final class TreeChangeListener implements TreeModelListener {

    private SpiderURLTreeView view;

    TreeChangeListener (SpiderURLTreeView pView) {
        view = pView;

    }

    @Override
    public final void treeNodesChanged (TreeModelEvent e) {
        view.updateTotals();

    }

    @Override
    public final void treeNodesInserted (TreeModelEvent e) {
        view.updateTotals();

    }

    @Override
    public final void treeNodesRemoved (TreeModelEvent e) {
        view.updateTotals();

    }

    @Override
    public final void treeStructureChanged (TreeModelEvent e) {
        view.updateTotals();

    }

}
