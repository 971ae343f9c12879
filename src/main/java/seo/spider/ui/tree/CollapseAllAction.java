/*
 * Collapses the selected directory's subtree in three steps: SetCollapseStateTask saves the
 * selection, turns sorting off and marks the nodes collapsed, CollapseAllTask reloads the model
 * and calls reexpandNode from the root, and SortCollapseAllTask sorts and restores the selection.
 */
package seo.spider.ui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class CollapseAllAction implements ActionListener {

    private TreePopupMenu menu;

    CollapseAllAction (TreePopupMenu pMenu) {
        menu = pMenu;
    }

    @Override
    public final void actionPerformed (ActionEvent e) {
        List treeActionEvents = new ArrayList();

        treeActionEvents.add(new SetCollapseStateTask(menu, "Set Expand State"));
        treeActionEvents.add(new CollapseAllTask(menu, "Reloading"));
        treeActionEvents.add(new SortCollapseAllTask(menu, "Sorting"));
        menu.runBatch(treeActionEvents, "Collapsing all directories");

    }
}
