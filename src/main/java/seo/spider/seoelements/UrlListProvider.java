/*
 * Maps a url to a list of values; TitleOverview implements it by returning the values it extracts.
 */
package seo.spider.seoelements;

import java.util.List;

import seo.spider.data.SpiderURL;

/**
 * Something that provides a list of values for a url. 
 *
 */
public interface UrlListProvider
{
  List getListFor(SpiderURL paramSpiderURL);
}
