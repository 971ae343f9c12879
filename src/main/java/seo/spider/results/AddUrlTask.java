/*
 * Defers adding one url to a SpiderURLList: run calls addUrlNow with the stored url.
 */
package seo.spider.results;

import seo.spider.data.SpiderURL;

final class AddUrlTask
  implements Runnable
{
  private SpiderURL url;
  private SpiderURLList urlList;
  
  AddUrlTask(SpiderURLList urlList, SpiderURL url)
  {
    this.urlList = urlList;
    this.url = url;
  }
  
  @Override
  public final void run()
  {
    this.urlList.addUrlNow(this.url);
  }
}
