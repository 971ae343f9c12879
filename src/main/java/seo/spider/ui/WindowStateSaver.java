/*
 * Saves the main window's position and size to the config on every move or resize, and holds the
 * frame, split panes and settings read by the divider listener classes.
 */
package seo.spider.ui;

import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

public class WindowStateSaver
implements ComponentListener {

    /**
     * The shown and hidden events are ignored, so the window state is written only on move and
     * resize.
     */
    static final Logger LOGGER = Logger.getLogger(WindowStateSaver.class.getName());

    final JFrame frame;

    final JSplitPane masterDetailPane;

    final JSplitPane overviewPane;

    final JSplitPane overviewGraphPane;

    final JSplitPane siteStructurePane;

    final UIConfigStore settings;

    public WindowStateSaver(JFrame frame, JSplitPane masterDetailPane, JSplitPane overviewPane, JSplitPane overviewGraphPane,
            JSplitPane SiteStructurePane, UIConfigStore settings) {
        this.frame = frame;
        this.masterDetailPane = masterDetailPane;
        this.overviewPane = overviewPane;
        this.overviewGraphPane = overviewGraphPane;
        this.siteStructurePane = SiteStructurePane;
        this.settings = settings;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        saveWindowState();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        saveWindowState();
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    private void saveWindowState() {
        // 6 is Frame.MAXIMIZED_BOTH
        if (this.frame.getExtendedState() == 6 && !SystemUtils.IS_OS_MAC) {
            LOGGER.debug("Saving main window as full screen");
            this.settings.mConfig.setInt("ui.main_window.x", 0);
            this.settings.mConfig.setInt("ui.main_window.y", 0);
            this.settings.mConfig.setInt("ui.main_window.width", 0);
            this.settings.mConfig.setInt("ui.main_window.height", 0);
        } else {
            LOGGER.debug("Saving main window size and position");
            // A window that is not maximized, and any window on macOS, stores its actual frame
            // bounds.
            Rectangle bounds = this.frame.getBounds();
            this.settings.mConfig.setInt("ui.main_window.x", bounds.x);
            this.settings.mConfig.setInt("ui.main_window.y", bounds.y);
            this.settings.mConfig.setInt("ui.main_window.width", bounds.width);
            this.settings.mConfig.setInt("ui.main_window.height", bounds.height);
        }
    }
}
