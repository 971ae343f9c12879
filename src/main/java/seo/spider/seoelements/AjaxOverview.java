/*
 * Sorts crawled urls into three lists looked up by filter name. process accepts only internal,
 * crawlable urls and always adds them to All. It also adds a url to the hash-fragment list when
 * its url string is a hash-bang form, and to the no-fragment list when it is crawled in escaped
 * fragment form. One url may therefore land in both, either or neither sub-list. clear empties
 * every list through the same map.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import seo.spider.columns.BasicColumnSet;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.spider.UrlHelper;
import seo.spider.spider.UrlNormalizer;

public final class AjaxOverview
  extends OverviewTab
{
  private static final String[] filterNames2 = { "All", "With hash fragment", "Without hash fragment" };
  private SpiderURLList allUrls;
  private SpiderURLList noFragmentUrls;
  private SpiderURLList hashFragmentUrls;
  private Map urlListsByFilter;
  
  public AjaxOverview()
  {
    super(filterNames2);
    this.allUrls = new SpiderURLList(new BasicColumnSet());
    this.noFragmentUrls = new SpiderURLList(new BasicColumnSet());
    this.hashFragmentUrls = new SpiderURLList(new BasicColumnSet());
    this.urlListsByFilter = new HashMap();
    // Keys must match filterNames2 exactly; getList returns null for any other name.
    this.urlListsByFilter.put("All", this.allUrls);
    this.urlListsByFilter.put("With hash fragment", this.hashFragmentUrls);
    this.urlListsByFilter.put("Without hash fragment", this.noFragmentUrls);
  }
  
  @Override
  public final String getTitle()
  {
    return "AJAX";
  }
  
  @Override
  public final OverviewChartData getChartData()
  {
    return new OverviewChartData(OverviewChartData.ChartType.PIE, "/css/pie_chart_graph.css");
  }
  
  @Override
  public final SpiderURLList getList(String filterName)
  {
    return (SpiderURLList)this.urlListsByFilter.get(filterName);
  }
  
  @Override
  public final void clear()
  {
    for (Iterator iterator = this.urlListsByFilter.keySet().iterator(); iterator.hasNext();)
    {
      String key = (String)iterator.next();
      ((SpiderURLList)this.urlListsByFilter.get(key)).clear();
    }
  }
  
  @Override
  public final boolean matches(SpiderURL url)
  {
    return (url.mInternal) && (UrlHelper.isSpecialUrl(url));
  }
  
  @Override
  public final void process(SpiderURL url, boolean redirect)
  {
    if (!matches(url)) {
      return;
    }
    // The two checks are independent, not alternatives, so a url passing both is added to both
    // lists.
    if (UrlNormalizer.isHashBangString(url.mUrl)) {
      this.hashFragmentUrls.addUrl(url);
    }
    if (url.mCrawlInEscapedFragmentForm) {
      this.noFragmentUrls.addUrl(url);
    }
    this.allUrls.addUrl(url);
  }
  
  @Override
  public final int getCount(String filterName)
  {
    // Returns the All size whatever filter name is given.
    return ((SpiderURLList)this.urlListsByFilter.get("All")).size();
  }
  
  @Override
  public final String getSummary(String filterName)
  {
    return "Internal pages crawled in escaped fragement form";
  }
}
