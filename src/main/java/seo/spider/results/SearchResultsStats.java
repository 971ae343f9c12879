/*
 * Collects crawl statistics over a ResultsManager. It keeps per-depth page and url counts in two
 * eleven-slot arrays (depths 0 to 10), a running count, a total time and a ranked list of up to 20
 * top pages. Crawled, blocked and total counts are not stored but read live from the manager's
 * current ResultsState. The depth arrays, count, time and top list are held here and cleared
 * together by reset. Percentages come from crawled counts through the static percentage helper.
 */
package seo.spider.results;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import seo.spider.data.SpiderURL;
import seo.spider.seoelements.Html2xxInternalFilter;
import seo.spider.seoelements.OverviewFilter;

/**
 * Statistics gathered over the crawl results: counts by depth and the
 * top pages by count.
 */
public final class SearchResultsStats
{
  ResultsManager crawlData;
  public int[] pageCountsByDepth, urlCountsByDepth;
  public long totalTime;
  public List topPages;
  OverviewFilter filter;
  public int count;
  boolean enabled;
  
  SearchResultsStats(ResultsManager crawlData)
  {
    this.crawlData = crawlData;
    // Eleven slots cover depths 0 through 10; reset and getMaxDepth both rely on this length.
    this.pageCountsByDepth = new int[11];
    this.urlCountsByDepth = new int[11];
    // Synchronized so single get, add and remove calls from different threads don't corrupt the
    // list; addTopPage keeps its UrlCount entries ordered by count, highest first.
    this.topPages = Collections.synchronizedList(new LinkedList());
    // Only urls this filter accepts can enter topPages.
    this.filter = new Html2xxInternalFilter();
    this.enabled = false;
    reset();
  }
  
  /**
   * Get the number of depth levels up to the deepest one that contains urls.
   */
  public final int getMaxDepth()
  {
    int depth = 0;
    // Scans from the deepest slot down and stops at the first non-empty one, returning that index
    // plus one; e.g. counts non-zero only at depths 0 to 3 give 4, and all-zero counts give 0.
    for (int i = this.urlCountsByDepth.length - 1; i >= 0; --i)
    {
      if (this.urlCountsByDepth[i] > 0)
      {
        depth = i + 1;
        break;
      }
    }
    return depth;
  }
  
  /**
   * Get the percentage of urls at this depth out of all urls.
   */
  public final double getPercentAtDepth(int depth)
  {
    double percentAtDepth = 0.0;
    // Guards the division: with no crawled urls, percentage would divide by zero, so the result
    // stays 0.0. The denominator is the crawled count, so robots-blocked urls are excluded; depth
    // must be 0 to 10 or the array access throws.
    if (getCrawledCount() != 0) {
      percentAtDepth = percentage(this.urlCountsByDepth[depth], getCrawledCount());
    }
    return percentAtDepth;
  }
  
  /**
   * Get the number of urls in the results plus those blocked by robots.txt.
   */
  public final int getTotalCount()
  {
    ResultsState state = crawlData.getState();
    return state.urlMap.size() + state.results.mBlockedByRobotsTxt;
  }
  
  /**
   * Get the number of urls blocked by robots.txt.
   */
  public final int getBlockedCount()
  {
    ResultsState state = crawlData.getState();
    return state.results.mBlockedByRobotsTxt;
  }
  
  /**
   * Get the number of urls in the results, not counting those blocked by robots.txt.
   */
  public final int getCrawledCount()
  {
    ResultsState state = crawlData.getState();
    return state.urlMap.size();
  }
  
  /**
   * Get the number of internal urls.
   */
  public final int getInternalCount()
  {
    return this.crawlData.getUrls("Internal", "All").size();
  }
  
  /**
   * Get the number of external urls.
   */
  public final int getExternalCount()
  {
    return this.crawlData.getUrls("External", "All").size();
  }
  
  /**
   * Get count as a percentage of total, rounded to two decimal places.
   */
  public static double percentage(int count, int total)
  {
    // Multiplying by 100 before Math.round and dividing after keeps two decimals: 1 of 3 gives
    // 33.333..., which rounds to 3333, giving 33.33. A zero total is not checked here, so callers
    // such as getPercentAtDepth guard it.
    double dCount = (double) count / total * 100.0;
    double truncated = Math.round(dCount * 100.0) / 100.0;
    return truncated;
  }
  
  /**
   * Get count as a percentage of total formatted to two decimal places.
   */
  public static String formatPercentage(int count, int total)
  {
    double dCount = percentage(count, total);
    // The 0.00 pattern always prints two decimals, so 50 of 100 becomes 50.00%.
    DecimalFormat form = new DecimalFormat("0.00");
    return form.format(dCount) + "%";
  }
  
  void reset()
  {
    for (int i = 0; i <= 10; i++) {
      this.pageCountsByDepth[i] = 0;
    }
    for (int i = 0; i <= 10; i++) {
      this.urlCountsByDepth[i] = 0;
    }
    this.topPages.clear();
    this.count = 0;
    this.totalTime = 0;
  }
  
  /**
   * Keeps the 20 in-scope urls with the highest counts, highest first.
   */
  void addTopPage(UrlCount urlCount)
  {
    String urlString = urlCount.url;
    SpiderURL url = (SpiderURL)this.crawlData.getState().urlMap.get(urlString);
    // The url must still be in the state's url map and in scope for the filter; otherwise the call
    // changes nothing.
    if ((url != null) && (this.filter.isInScope(url)))
    {
      boolean added = false;
      // Any older entry for the same url is dropped first, so each url appears at most once.
      for (int i = 0; i < this.topPages.size(); i++)
      {
        UrlCount p = (UrlCount)this.topPages.get(i);
        if (urlCount.url.equals(p.url))
        {
          this.topPages.remove(i);
          break;
        }
      }
      // Inserts before the first entry with a strictly lower count, so ties keep older entries
      // ahead; e.g. counts [9,5,5] with a new 5 find no lower entry and end as [9,5,5,5] through
      // the append below.
      for (int i = 0; i < this.topPages.size(); i++)
      {
        UrlCount p = (UrlCount)this.topPages.get(i);
        if (urlCount.count > p.count)
        {
          this.topPages.add(i, urlCount);
          added = true;
          break;
        }
      }
      // Appends at the bottom only while the list has room.
      if ((!added) && (this.topPages.size() < 20)) {
        this.topPages.add(urlCount);
      }
      // An insertion into a full list leaves 21 entries, so the lowest is trimmed to keep at most
      // 20.
      while (this.topPages.size() > 20) {
        this.topPages.remove(this.topPages.size() - 1);
      }
    }
    else
    {
      return;
    }
  }
}
