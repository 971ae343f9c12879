/*
 * Saves the overview pane's width as the frame width minus the divider location, the same measure
 * DividerRestoreRunnable reverses when restoring.
 */
package seo.spider.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class OverviewWidthListener implements PropertyChangeListener {

    private WindowStateSaver owner;

    OverviewWidthListener(WindowStateSaver owner) {
        this.owner = owner;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        int width = this.owner.frame.getWidth() - this.owner.overviewPane.getDividerLocation();
        this.owner.settings.mConfig.setInt("ui.overview.width", width);
    }
}
