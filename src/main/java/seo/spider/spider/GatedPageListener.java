/*
 * Forwards both PageListener callbacks to a delegate only while the enabled flag is set. Calls
 * made while it is off are dropped.
 */
package seo.spider.spider;

import java.util.LinkedList;

import seo.spider.data.SpiderURL;

public final class GatedPageListener implements PageListener
{
	private PageListener delegate;
	/**
	 * Package-visible and initially true. While it is false, callbacks are discarded, not queued.
	 */
	boolean              enabled;

	public GatedPageListener(PageListener delegate)
	{
		this.delegate = delegate;
		this.enabled  = true;
	}

	@Override
	public final void onPageLinks(SpiderURL url, LinkedList<String> links)
	{
		if(this.enabled) 
		{
			this.delegate.onPageLinks(url, links);
		}
	}

	@Override
	public final void onPageDone(SpiderURL url) 
	{
		if(this.enabled) 
		{
			this.delegate.onPageDone(url);
		}
	}

}
