/*
 * Saves the overview graph pane's divider location in the config each time the listened property
 * changes.
 */
package seo.spider.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class OverviewGraphWidthListener implements PropertyChangeListener {

    private WindowStateSaver owner;

    OverviewGraphWidthListener(WindowStateSaver owner) {
        this.owner = owner;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        this.owner.settings.mConfig.setInt("ui.overview_graph.width", this.owner.overviewGraphPane.getDividerLocation());
    }
}
