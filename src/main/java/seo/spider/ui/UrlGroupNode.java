/*
 * Stands for one group within an overview category, used as a tree node's user object. Its label
 * and URI count are looked up from the category on every call rather than stored, so they follow
 * the crawl as it grows.
 */
package seo.spider.ui;

import seo.spider.results.SpiderURLList;
import seo.spider.seoelements.OverviewTab;

/** Crawl overview node to display the number of uris that match a group */
final class UrlGroupNode {
  /** the category of groups, for instance: url length group or title length group */
  OverviewTab group;

  /** the name of a specific group, for instance: "> 100 characters" or "0 -
   * 50"). */
  String key;
 
  /**
   * @param pane the owning overview pane
   * @param group the category this group belongs to
   * @param key the name of this group
   */
  UrlGroupNode(CrawlOverviewPane pane, OverviewTab group, String key) {
    this.group = group;
    this.key = key;
  }
  
  /**
   * @return the display name of this group
   */
  final String getLabel() {
    return this.group.getDisplayName(key);
  }
  
  /** @return the count of uris for this group, 0 if there is no list */
  public final int getCount() {
    SpiderURLList urls = group.getList(key);
    // A group that has no list yet counts as zero instead of failing.
    return (urls != null) ? urls.size() : 0;
  }

  /** @return the display name of this group */
  @Override
  public final String toString() {
    return this.getLabel();
  }
}
