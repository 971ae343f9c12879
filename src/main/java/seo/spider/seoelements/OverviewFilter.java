/*
 * Decides whether a url record falls within a tab's scope and names that tab; SearchResultsStats
 * uses one to choose its top pages.
 */
package seo.spider.seoelements;

import seo.spider.data.UrlRecord;

/**
 * Decides which links to include in the overview. 
 */
public abstract interface OverviewFilter
{
  public abstract boolean isInScope(UrlRecord paramUrlRecord);
  
  public abstract String getTabName();
}
