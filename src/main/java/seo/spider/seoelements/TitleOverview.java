/*
 * Sorts internal HTML urls passing the status check into five lists, using the text values a
 * subclass extracts for each url. process reads the values once, files the url under over-length,
 * missing, duplicate and multiple as each test passes, and always files it under All. Duplicate
 * detection is delegated to a DuplicateTracker that owns the duplicate list and gets this overview
 * as its UrlListProvider, so it sees the same extracted values. Removals and clear are passed on
 * to keep it in step. The length limit is read from the config on every call.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.data.SpiderURL;
import seo.spider.data.UrlRecord;
import seo.spider.results.SpiderURLList;

/**
 * An overview tab for a text element extracted from internal HTML pages,
 * filtered by missing, duplicate, over-length and multiple values.
 */
public abstract class TitleOverview
  extends OverviewTab
  implements UrlListProvider
{
  private static final String[] filterNames3 = { "All", "Missing", "Duplicate", "Over X Characters", "Multiple" };
  private SpiderURLList allUrls;
  private SpiderURLList missingUrls;
  private SpiderURLList duplicateUrls;
  private SpiderURLList overLengthUrls;
  private SpiderURLList multipleUrls;
  private String name;
  private Map urlListsByFilter;
  private DuplicateTracker duplicateChecker;
  private SpiderConfig config;
  
  public TitleOverview(String name, ListFactory factory, SpiderConfig config)
  {
    super(filterNames3);
    this.allUrls = new SpiderURLList(factory.createList());
    this.missingUrls = new SpiderURLList(factory.createList());
    this.duplicateUrls = new SpiderURLList(factory.createList());
    this.overLengthUrls = new SpiderURLList(factory.createList());
    this.multipleUrls = new SpiderURLList(factory.createList());
    
    this.name = name;
    this.urlListsByFilter = new HashMap();
    this.urlListsByFilter.put("All", this.allUrls);
    this.urlListsByFilter.put("Missing", this.missingUrls);
    this.urlListsByFilter.put("Duplicate", this.duplicateUrls);
    this.urlListsByFilter.put("Over X Characters", this.overLengthUrls);
    this.urlListsByFilter.put("Multiple", this.multipleUrls);
    
    // Passing this lets the tracker fetch each url's values through getListFor.
    this.duplicateChecker = new DuplicateTracker(this.duplicateUrls, this);
    this.config = config;
  }
  
  @Override
  public final String getTitle()
  {
    return this.name;
  }
  
  @Override
  public final OverviewChartData getChartData()
  {
    return new OverviewChartData(OverviewChartData.ChartType.BAR, "/css/bar_chart_graph.css");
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
    this.duplicateChecker.clear();
  }
  
  @Override
  public final boolean matches(SpiderURL url)
  {
    return (url.mInternal) && (ColumnDataUtils.getStatusClass(url) == 2) && (ColumnDataUtils.isHtml(url));
  }
  
  @Override
  public final void process(SpiderURL url, boolean redirect)
  {
    if (!matches(url)) {
      return;
    }
    // Values are read once and reused by every test below.
    List extractedValues = getUrlListFor((UrlRecord)url);
    for (Iterator iterator = extractedValues.iterator(); iterator.hasNext();)
    {
      String s = (String)iterator.next();
      // The first value longer than the limit files the url once and stops the scan; e.g. with a
      // limit of 60, values of lengths 40 and 72 put it in the over-length list.
      if (s.length() > getWatermarkLength(this.config.mPersistableState.mFilterWaterMarksConfig))
      {
        this.overLengthUrls.addUrl(url);
        break;
      }
    }
    // Decided by allStringsEmpty over the whole value list, not by any single value.
    if (allStringsEmpty(extractedValues)) {
      this.missingUrls.addUrl(url);
    }
    // Every matching url goes to the tracker, which decides on its own whether the url joins the
    // duplicate list.
    this.duplicateChecker.addUrl(url);
    // Two or more extracted values put the url under Multiple.
    if (extractedValues.size() > 1) {
      this.multipleUrls.addUrl(url);
    }
    this.allUrls.addUrl(url);
  }
  
  @Override
  protected final void onRemoved(SpiderURL url)
  {
    // Keeps the duplicate tracker in step when a url is removed.
    this.duplicateChecker.removeUrl(url);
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
    return "Internal HTML pages with 2xx response";
  }
  
  @Override
  public final String getDisplayName(String filterName)
  {
    // The placeholder X is replaced by the configured limit, so a limit of 60 shows Over 60
    // Characters; other names pass through unchanged.
    if (filterName.equals("Over X Characters")) {
      filterName = "Over " + getWatermarkLength(this.config.mPersistableState.mFilterWaterMarksConfig) + " Characters";
    }
    return filterName;
  }
  
  @Override
  public final List getListFor(SpiderURL uriRes)
  {
    return getUrlListFor((UrlRecord)uriRes);
  }
  
  /**
   * Subclasses supply the length limit from the watermark config and the values for a url.
   */
  protected abstract int getWatermarkLength(SpiderFilterWatermarkConfig paramSpiderFilterWatermarkConfig);
  
  protected abstract List getUrlListFor(UrlRecord paramUrlRecord);
}
