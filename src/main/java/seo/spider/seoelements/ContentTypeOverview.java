/*
 * Files each matching url under All and under exactly one content-type list chosen by listFor, and
 * removes it from the same two lists. Which urls match is decided by matches, which is not defined
 * in this class. removeUrl recomputes the list from the url. So the url's match result and content
 * type must be the same at removal as when it was added, or a different list is searched.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

/**
 * Overview of content types.
 */
public abstract class ContentTypeOverview
  extends OverviewTab
{
  /**
   * The map keys below must equal these names; getList returns null for any other.
   */
  private static String[] filterNames4 = { "All", "HTML", "JavaScript", "CSS", "Images", "PDF", "Flash", "Other" };
  private SpiderURLList allUrls;
  private SpiderURLList htmlUrls;
  private SpiderURLList javaScriptUrls;
  private SpiderURLList cssUrls;
  private SpiderURLList imageUrls;
  private SpiderURLList pdfUrls;
  private SpiderURLList flashUrls;
  private SpiderURLList otherUrls;
  private Map urlListsByFilter;
  
  public ContentTypeOverview(ListFactory factory)
  {
    super(filterNames4);
    this.allUrls = new SpiderURLList(factory.createList());
    this.htmlUrls = new SpiderURLList(factory.createList());
    this.javaScriptUrls = new SpiderURLList(factory.createList());
    this.cssUrls = new SpiderURLList(factory.createList());
    this.imageUrls = new SpiderURLList(factory.createList());
    this.pdfUrls = new SpiderURLList(factory.createList());
    this.flashUrls = new SpiderURLList(factory.createList());
    this.otherUrls = new SpiderURLList(factory.createList());
    this.urlListsByFilter = new HashMap();
    this.urlListsByFilter.put("All", this.allUrls);
    this.urlListsByFilter.put("HTML", this.htmlUrls);
    this.urlListsByFilter.put("JavaScript", this.javaScriptUrls);
    this.urlListsByFilter.put("CSS", this.cssUrls);
    this.urlListsByFilter.put("Images", this.imageUrls);
    this.urlListsByFilter.put("PDF", this.pdfUrls);
    this.urlListsByFilter.put("Flash", this.flashUrls);
    this.urlListsByFilter.put("Other", this.otherUrls);
  }
  
  @Override
  public final SpiderURLList getList(String filterName)
  {
    return (SpiderURLList)this.urlListsByFilter.get(filterName);
  }
  
  @Override
  public final void process(SpiderURL url, boolean redirect)
  {
    if (!matches(url)) {
      return;
    }
    this.allUrls.addUrl(url);
    // Each url goes to one type list only, so together the type lists hold the same urls as All.
    listFor(url).addUrl(url);
  }
  
  @Override
  public final void removeUrl(SpiderURL url)
  {
    // Mirrors process: non-matching urls are skipped.
    if (!matches(url)) {
      return;
    }
    this.allUrls.removeUrl(url);
    listFor(url).removeUrl(url);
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
  public final int getCount(String filterName)
  {
    // Returns the All size whatever filter name is given.
    return ((SpiderURLList)this.urlListsByFilter.get("All")).size();
  }
  
  private SpiderURLList listFor(SpiderURL uriRes)
  {
    SpiderURLList list;
    // Checks run in order and the first hit wins: HTML, JavaScript, images, CSS, PDF, Flash, then
    // Other.
    if (ColumnDataUtils.isHtml(uriRes))
    {
      list = this.htmlUrls;
    }
    else
    {
      // The content type is lowercased and searched as a substring, so parameters don't matter:
      // application/javascript; charset=UTF-8 goes to JavaScript. A null content type for a
      // non-HTML url would throw here.
      if ((uriRes.getContentType().toLowerCase().contains("application/x-javascript")) || (uriRes.getContentType().toLowerCase().contains("application/javascript"))) {
        list = this.javaScriptUrls;
      } else if (ColumnDataUtils.isImage(uriRes)) {
        list = this.imageUrls;
      } else if (uriRes.getContentType().toLowerCase().contains("text/css")) {
        list = this.cssUrls;
      } else if (ColumnDataUtils.isPdf(uriRes)) {
        list = this.pdfUrls;
      } else if (uriRes.getContentType().toLowerCase().contains("application/x-shockwave-flash")) {
        list = this.flashUrls;
      } else {
        list = this.otherUrls;
      }
    }
    return list;
  }
}
