/*
 * Restores the saved divider positions of the main split panes and attaches a listener to each
 * pane that saves later changes.
 */
package seo.spider.ui;

final class DividerRestoreRunnable implements Runnable {

    private WindowStateSaver saver;

    DividerRestoreRunnable(WindowStateSaver saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        // The listener is added before the location is restored, so the restore itself fires a
        // change and writes the value back.
        this.saver.overviewPane.addPropertyChangeListener("dividerLocation",
                new OverviewWidthListener(this.saver));

        // A missing key returns -1, which leaves the pane's current divider alone.
        int width = this.saver.settings.mConfig.getInt("ui.overview.width", -1);
        if (width != -1) {
            // The overview width is measured from the frame's right edge; with a 1200 wide frame
            // and a saved width of 300 the divider goes to 900, and the listener then saves 1200 -
            // 900 = 300 again.
            this.saver.overviewPane.setDividerLocation(this.saver.frame.getWidth() - width);
        }

        // Only the overview graph pane may be null; the other three panes are used without a
        // check.
        if (this.saver.overviewGraphPane != null) {
            this.saver.overviewGraphPane.addPropertyChangeListener("dividerLocation",
                    new OverviewGraphWidthListener(this.saver));

            width = this.saver.settings.mConfig.getInt("ui.overview_graph.width", -1);
            if (width != -1) {
                this.saver.overviewGraphPane.setDividerLocation(width);
            }

        }

        this.saver.masterDetailPane.addPropertyChangeListener("dividerLocation",
                new MasterDetailDividerListener(this.saver));

        int mdLocation = this.saver.settings.mConfig.getInt("ui.masterdetail.location", -1);
        if (mdLocation != -1) {
            this.saver.masterDetailPane.setDividerLocation(mdLocation);
        }

        this.saver.siteStructurePane.addPropertyChangeListener("dividerLocation",
                new SiteStructureHeightListener(this.saver));

        int height = this.saver.settings.mConfig.getInt("ui.overview_site_structure.height", -1);
        if (height != -1) {
            this.saver.siteStructurePane.setDividerLocation(height);
        }
    }
}
