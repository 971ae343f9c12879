/*
 * Runnable that calls onPageDone on the held listener for the held SpiderURL. AsyncPageListener
 * uses it to move that callback onto an executor thread.
 */
package seo.spider.spider;

import seo.spider.data.SpiderURL;

/** 
 * Task that notifies the listener that a page has been processed.
 */
public final class PageCompleteTask implements Runnable 
{
	private PageListener listener;
	private SpiderURL    url;

	public PageCompleteTask(PageListener listener, SpiderURL url)
	{
		this.listener = listener;
		this.url      = url;
	}

	@Override
	public final void run() 
	{
		this.listener.onPageDone(this.url);
	}
};
