/*
 * Sets the root log4j logger to DEBUG or INFO to match the Debug dialog checkbox.
 */
package seo.spider.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

final class DebugLevelListener implements ActionListener {
    DebugLevelListener(HelpMenu parent) {
    }
    
    public final void actionPerformed(ActionEvent actionEvent) {
        // Unchecking always sets INFO; the event source must be a JCheckBox.
        Logger.getRootLogger().setLevel(((JCheckBox)actionEvent.getSource()).isSelected() ? Level.DEBUG : Level.INFO);
    }
}
