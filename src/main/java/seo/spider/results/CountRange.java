/*
 * Holds the result of UrlCounter.advance: how many positions are new and the first of them.
 */
package seo.spider.results;

public final class CountRange
{
	public int count;
	public int start;

	public CountRange(int count, int start)
	{
		super();
		this.count = count;
		this.start = start;
	}
}
