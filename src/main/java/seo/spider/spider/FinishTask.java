/*
 * Runnable that holds a Spider and calls its pause method when run.
 */
package seo.spider.spider;

/**
 * Task that finishes the spider.
 */
public final class FinishTask implements Runnable
{

	private Spider spider;

    public FinishTask(Spider spider)
    {
        this.spider = spider;
    }

	@Override
	public final void run()
	{
		spider.pause();
	}

}
