/*
 * Builds the total URI label text again on every toString call from the pane's current stats, so a
 * count of 42 gives "Total URI Encountered: 42".
 */
package seo.spider.ui;

final class TotalUriLabelText {

    private CrawlOverviewPane pane;

    TotalUriLabelText(CrawlOverviewPane pane) {
        this.pane = pane;
    }

    @Override
    public final String toString() {
        int totalUris = this.pane.spiderResults.getStats().getTotalCount();

        StringBuilder text = new StringBuilder("Total URI Encountered: ");
        text.append(Integer.toString(totalUris));

        return text.toString();
    }
}
