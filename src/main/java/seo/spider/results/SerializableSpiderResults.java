/*
 * The result counters saved with a crawl: the number of URLs blocked by robots.txt.
 */
package seo.spider.results;

import java.io.Serializable;

public final class SerializableSpiderResults implements Serializable
{
	private static final long serialVersionUID = 1L;

	public int mBlockedByRobotsTxt = 0;
}
