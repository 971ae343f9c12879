/*
 * Builds the internal-URI line of the crawl overview, reading the live count from the pane's
 * results each time toString is called.
 */
package seo.spider.ui;

/** A text of a crawl overview paragraph */
final class TotalInternalUri {
  private CrawlOverviewPane pane;

  TotalInternalUri(final CrawlOverviewPane pane) {
    this.pane = pane;
  }

  @Override
  public final String toString() {
    return "Total Internal URI: "
            + Integer.toString(pane.spiderResults.getStats().getInternalCount());
  }
}
