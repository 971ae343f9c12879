/*
 * Contract for a window that drives a crawl. initialise hands it the spider, its configuration,
 * the results store and an observer. The other calls report or change the running state, refresh
 * the display and set filters.
 */
package seo.spider.ui;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.spider.Spider;
import seo.spider.spider.SpiderObserver;

public interface SpiderWindowController {

  public void setRunning(final boolean pRunning);
  
  public void updateDisplay();

  public boolean isRunning();

  public String getTitle();
  
  public String getUrl();
  
  public void stop();

  public void refresh();
  
  public void setFilters(List filterList);
  
  public UIModeConfig getTabs();
  
  public void initialise(Spider spider, SpiderConfig spiderConfig, ResultsManager results, SpiderObserver observer);

}
