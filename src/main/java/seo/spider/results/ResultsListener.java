/*
 * Receives list changes; isEnabled decides whether SpiderURLList sends its changes through the
 * Swing event queue.
 */
package seo.spider.results;

import java.util.List;

import seo.spider.data.SpiderURL;

public interface ResultsListener
{
	void onUrlAdded(SpiderURL url, int index, int size);

	void onUrlRemoved(SpiderURL url, int index, int size);

	void onClear();

	void onUrlsAdded(List urls);

	boolean isEnabled();
}
