/*
 * Plain holder pairing a url string with a count; SearchResultsStats ranks its top pages by that
 * count.
 */
package seo.spider.results;

/**
 * Stores a url and some other number.
 *
 */
public final class UrlCount
{
  public String url;
  public int count;
  
  public UrlCount()
  {
    this.url = "";
    this.count = 0;
  }
  
  public UrlCount(String url, int count)
  {
    this.url = url;
    this.count = count;
  }
}
