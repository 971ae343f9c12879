/*
 * Saves the site structure pane's divider location under its height key each time the listened
 * property changes.
 */
package seo.spider.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SiteStructureHeightListener implements PropertyChangeListener {

    private WindowStateSaver owner;

    SiteStructureHeightListener(WindowStateSaver owner) {
        this.owner = owner;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        this.owner.settings.mConfig.setInt("ui.overview_site_structure.height", this.owner.siteStructurePane.getDividerLocation());
    }
}
