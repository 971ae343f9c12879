/*
 * Wraps a call to insertUrlBefore on a SpiderURLList, with its two urls, as a Runnable, so the
 * insertion happens only when whatever holds the task calls run.
 */
package seo.spider.results;

import seo.spider.data.SpiderURL;

final class UrlPairTask
  implements Runnable
{
  private SpiderURL fromUrl;
  private SpiderURL toUrl;
  private SpiderURLList urlList;
  
  UrlPairTask(SpiderURLList urlList, SpiderURL fromUrl, SpiderURL toUrl)
  {
    this.urlList = urlList;
    this.fromUrl = fromUrl;
    this.toUrl = toUrl;
  }
  
  @Override
  public final void run()
  {
    this.urlList.insertUrlBefore(this.fromUrl, this.toUrl);
  }
}
