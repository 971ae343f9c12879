/*
 * Expands every directory under the selected node, then sorts: ExpandAllTask saves the selection
 * and turns sorting off before expanding, and SortExpandAllTask turns sorting back on, sorts and
 * restores the selection.
 */
package seo.spider.ui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class ExpandAllAction implements ActionListener {

    private TreePopupMenu menu;

    ExpandAllAction (TreePopupMenu pMenu) {
        menu = pMenu;
    }

    @Override
    public final void actionPerformed (ActionEvent e) {

        List treeActionEvents = new ArrayList();

        treeActionEvents.add(new ExpandAllTask(menu, "Expanding"));
        treeActionEvents.add(new SortExpandAllTask(menu, "Sorting"));
        menu.runBatch(treeActionEvents, "Expanding all directories");

    }
}
