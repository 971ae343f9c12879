/*
 * Defers removing one url from a SpiderURLList: run calls removeUrlNow with the stored url.
 */
package seo.spider.results;

import seo.spider.data.SpiderURL;

final class UrlTask
  implements Runnable
{
  private SpiderURL url;
  private SpiderURLList urlList;
  
  UrlTask(SpiderURLList urlList, SpiderURL url)
  {
    this.urlList = urlList;
    this.url = url;
  }
  
  @Override
  public final void run()
  {
    this.urlList.removeUrlNow(this.url);
  }
}
