/*
 * Remembers the highest list position already seen, so a caller can ask which positions are new
 * since the last call.
 */
package seo.spider.results;

public final class UrlCounter
{
	private final int max;

	private int current;

	public UrlCounter(int total)
	{
		super();
		max = 1;
		reset();
	}

	/**
	 * If we have visited the given position in the list, we will return any
	 * new items and mark this position as the most recently seen.
	 */
	public final CountRange advance(int position)
	{
		int newIndex = 0, newCount = 0;

		// Example: with current at 1, advance(4) returns start 2 and count 3 and moves current to
		// 4; a later advance(3) returns count 0.
		if (position > current)
		{
			newIndex = current + 1;
			newCount = position - current;
			current = position;
		}
		return new CountRange(newCount, newIndex);
	}

	public final void reset()
	{
		// Reset goes back to 1, so positions at or below 1 are never reported as new.
		this.current = this.max;
	}
}
