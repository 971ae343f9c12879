/*
 * Copies each new spinner value into the menu's expandLevel, so a confirmed dialog hands the last
 * chosen depth to SetExpandLevelTask; the Integer cast holds because the spinner model was built
 * from int values.
 */
package seo.spider.ui.tree;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LevelSpinnerListener implements ChangeListener {

    private TreePopupMenu owner;

    LevelSpinnerListener (TreePopupMenu owner) {
        this.owner = owner;

    }

    @Override
    public final void stateChanged (ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();

        owner.expandLevel = (Integer) spinner.getValue();
    }
}
