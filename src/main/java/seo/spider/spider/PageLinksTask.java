/*
 * Runnable that calls onPageLinks on the held listener for the held SpiderURL and its links.
 * AsyncPageListener uses it to move that callback onto an executor thread.
 */
package seo.spider.spider;

import java.util.LinkedList;

import seo.spider.data.SpiderURL;

/** 
 * Task that passes a processed page's links to the listener.
 */
public final class PageLinksTask implements Runnable 
{
	private PageListener       listener;
	private SpiderURL          url;
	private LinkedList<String> links;

	public PageLinksTask(PageListener listener, SpiderURL url, LinkedList<String> links)
	{
		this.listener = listener;
		this.url      = url;
		this.links    = links;
	}

	@Override
	public final void run() 
	{
		this.listener.onPageLinks(this.url, this.links);
	}
};
