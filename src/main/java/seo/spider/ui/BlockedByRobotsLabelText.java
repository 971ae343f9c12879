/*
 * Builds the robots.txt blocked label text on every toString call from the pane's current stats,
 * so a count of 7 gives "Total Blocked by robots.txt: 7".
 */
package seo.spider.ui;

final class BlockedByRobotsLabelText {

    private CrawlOverviewPane pane;

    BlockedByRobotsLabelText(CrawlOverviewPane pane) {
        this.pane = pane;
    }

    @Override
    public final String toString() {
        int blockedByRobots = this.pane.spiderResults.getStats().getBlockedCount();

        StringBuilder text = new StringBuilder("Total Blocked by robots.txt: ");
        text.append(Integer.toString(blockedByRobots));

        return text.toString();
    }
}
