/*
 * Adds tree-only entries to a URL context menu and holds the state that its expand and collapse
 * tasks share. isPopupAllowed adds Expand All and Collapse All for a selected directory with
 * children, adds Expand to Level when that directory is at depth 0, and answers false for anything
 * else. Each action builds a list of TaskRunnable steps and passes it to runBatch, which runs them
 * in order through a TaskQueueRunner under a progress title.
 */
package seo.spider.ui.tree;

import java.awt.Frame;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.ui.PopupMenuFilter;
import seo.spider.ui.TaskQueueRunner;

public final class TreePopupMenu implements PopupMenuFilter {

    SpiderURLTreeTable table;
    SpiderURLTreeModel treeModel;
    /**
     * -1 until a batch's first task stores the selected row; the batch's sort task reselects it at
     * the end.
     */
    int savedRow;
    /**
     * Written by LevelSpinnerListener and read when the level dialog is confirmed.
     */
    int expandLevel;

    TreePopupMenu (SpiderURLTreeTable table, SpiderURLTreeModel treeModel) {

        this.table = table;
        this.treeModel = treeModel;
        this.savedRow = -1;
        this.expandLevel = 0;

    }

    @Override
    public final boolean isPopupAllowed (JPopupMenu popupMenu) {
        final DefaultMutableTreeNode selectedNode = table.getSelectedNode();
        final TreeNodeInfo nodeData = ColumnDataUtils.getNodeData(table.getSelectedNode());

        // A file node or an empty directory gets no tree entries, and false is returned.
        if (nodeData.isDirectory() && (selectedNode).getChildCount() > 0) {
            // expand all
            JMenuItem item;
            popupMenu.add(item = new JMenuItem("Expand All"));
            item.addActionListener(new ExpandAllAction(this));

            // collapse all
            popupMenu.add(item = new JMenuItem("Collapse All"));
            item.addActionListener(new CollapseAllAction(this));

            // expand to level
            boolean isFirstLevel = ColumnDataUtils.getNodeDepth(selectedNode) == 0;
            if (isFirstLevel) {
                popupMenu.add(item = new JMenuItem("Expand to Level..."));
                item.addActionListener(new ExpandToLevelAction(this));
            }

            return true;
        }

        return false;
    }

    void runBatch (List batch, String progressTitle) {

        // The root pane's parent is cast to Frame as the progress owner; runNext starts the
        // batch's first task.
        TaskQueueRunner runner = new TaskQueueRunner(progressTitle, batch, (Frame) table.getRootPane().getParent());
        runner.runNext();

    }

}
