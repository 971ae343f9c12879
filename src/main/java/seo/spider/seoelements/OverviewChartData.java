/*
 * Pairs a chart kind, bar or pie, with a stylesheet resource path; AjaxOverview asks for a pie
 * chart and TitleOverview for a bar chart.
 */
package seo.spider.seoelements;

/**
 * Some data for describing an overview chart. 
 *
 */
public final class OverviewChartData
{
  public ChartType type;
  public String stylesheet;
  
  public OverviewChartData(ChartType type, String stylesheet)
  {
    this.type = type;
    this.stylesheet = stylesheet;
  }
  
  public static enum ChartType
  {
    BAR,  PIE;
    
    private ChartType() {}
  }
}
