/*
 * Runnable that carries one SpiderProgressInfo and, when run, passes it to the observer's onSave
 * on whatever thread executes it.
 */
package seo.spider.spider;

/**
 * Task that delivers the save result to the SpiderObserver.
 */
public final class ResultDispatcher implements Runnable
{
	private SpiderProgressInfo result;
	private SpiderObserver    observer;

	public ResultDispatcher(SpiderObserver observer, SpiderProgressInfo result)
	{
		this.observer = observer;
		this.result = result;
	}

	@Override
	public final void run() 
	{
		observer.onSave(result);
	}
};
