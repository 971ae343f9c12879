/*
 * Stores the master-detail pane's divider location in the config on each property change it is
 * registered for.
 */
package seo.spider.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class MasterDetailDividerListener implements PropertyChangeListener {

    private WindowStateSaver owner;

    MasterDetailDividerListener(WindowStateSaver owner) {
        this.owner = owner;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        this.owner.settings.mConfig.setInt("ui.masterdetail.location", this.owner.masterDetailPane.getDividerLocation());
    }
}
