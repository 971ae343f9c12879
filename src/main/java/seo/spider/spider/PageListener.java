/*
 * Receives a fetched page's filtered outbound links and notice that a page is done.
 */
package seo.spider.spider;

import java.util.LinkedList;

import seo.spider.data.SpiderURL;

public interface PageListener {

	void onPageLinks(SpiderURL url, LinkedList<String> links);
	void onPageDone(SpiderURL spiderURL);
}
