/*
 * Defers adding every url of one SpiderURLList into another: run calls addAllUrlsNow on the target
 * list with the other list.
 */
package seo.spider.results;

final class SpiderURLListTask
  implements Runnable
{
  private SpiderURLList otherList;
  private SpiderURLList list;
  
  SpiderURLListTask(SpiderURLList list, SpiderURLList otherList)
  {
    this.list = list;
    this.otherList = otherList;
  }
  
  @Override
  public final void run()
  {
    this.list.addAllUrlsNow(this.otherList);
  }
}
