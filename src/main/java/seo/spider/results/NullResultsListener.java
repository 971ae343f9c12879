/*
 * The default listener: it ignores every event, and because isEnabled is false, SpiderURLList runs
 * its changes synchronously.
 */
package seo.spider.results;

import java.util.List;

import seo.spider.data.SpiderURL;

public final class NullResultsListener implements ResultsListener
{
	@Override
	public final void onUrlAdded(SpiderURL url, int index, int size)
	{
	}

	@Override
	public final void onUrlRemoved(SpiderURL url, int index, int size)
	{
	}

	@Override
	public final void onClear()
	{
	}

	@Override
	public final void onUrlsAdded(List urls)
	{
	}

	@Override
	public final boolean isEnabled()
	{
		return false;
	}
}
