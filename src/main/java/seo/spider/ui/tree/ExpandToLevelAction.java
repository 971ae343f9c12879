/*
 * Asks for a depth in a spinner dialog and, on OK, runs the four-step expand-to-level batch on the
 * selected directory. The spinner's upper bound is the value stored for that directory's name in
 * the tree model's max level map, or 0 when none is stored. LevelSpinnerListener copies each
 * spinner change into menu.expandLevel, which is read when the batch is built.
 */
package seo.spider.ui.tree;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import seo.spider.columndata.ColumnDataUtils;

final class ExpandToLevelAction implements ActionListener {

    private TreePopupMenu menu;

    ExpandToLevelAction (TreePopupMenu pMenu) {
        menu = pMenu;
    }

    @Override
    public final void actionPerformed (ActionEvent e) {

        // Reset first, so the spinner starts at 0 and an OK without touching it expands to level
        // 0.
        menu.expandLevel = 0;

        JRootPane anchor = menu.table.getRootPane();

        final TreeNodeInfo selectedNode = ColumnDataUtils.getNodeData(menu.table.getSelectedNode());
        Integer storedMaxLevel = (Integer) menu.treeModel.mMaxLevelMap.get(selectedNode.name);
        int maxLevel = storedMaxLevel == null ? 0 : storedMaxLevel;

        // prepare jspinner, jlabel into a jpanel
        JPanel spinnerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // A stored maximum of 3 lets the spinner run from 0 to 3 in steps of 1 and labels the
        // dialog Level (Max 3).
        SpinnerNumberModel model = new SpinnerNumberModel(menu.expandLevel, 0, maxLevel, 1);
        JSpinner levelSpinner = new JSpinner(model);
        levelSpinner.addChangeListener(new LevelSpinnerListener(menu));

        spinnerPanel.add(new JLabel("Level (Max " + maxLevel + ") :"));
        spinnerPanel.add(levelSpinner);

        // Cancel or closing the dialog leaves the tree unchanged.
        int result = JOptionPane.showConfirmDialog(anchor, spinnerPanel, "Enter Level", JOptionPane.OK_CANCEL_OPTION);

        if (result == JOptionPane.OK_OPTION) {
            List treeActionEvents = new ArrayList();

            // Order matters: the level is applied before the reload, expansion is reapplied after
            // it, and sorting runs last on the final shape.
            treeActionEvents.add(new SetExpandLevelTask(menu, "Setting expand level", menu.expandLevel));
            treeActionEvents.add(new ReloadTask(menu, "Reloading"));
            treeActionEvents.add(new ExpandLevelTask(menu, "Expanding to level"));
            treeActionEvents.add(new SortExpandLevelTask(menu, "Sorting"));
            menu.runBatch(treeActionEvents, "Expanding to level");

        }
    }
}
