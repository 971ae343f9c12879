/*
 * Wraps each PageListener callback in a Runnable and submits it to the executor. The caller
 * returns at once, and the wrapped listener runs on executor threads.
 */
package seo.spider.spider;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;

import seo.spider.data.SpiderURL;

public final class AsyncPageListener implements PageListener
{
	private ExecutorService executor;
	private PageListener    listener;

	public AsyncPageListener(ExecutorService executor, PageListener listener)
	{
		this.executor = executor;
		this.listener = listener;
	}

	@Override
	public final void onPageLinks(SpiderURL url, LinkedList<String> links)
	{
		// The same links list instance is passed into the task.
		this.executor.execute(new PageLinksTask(this.listener, url, links));
	}

	@Override
	public final void onPageDone(SpiderURL url)
	{
		this.executor.execute(new PageCompleteTask(this.listener, url));
	}
}
