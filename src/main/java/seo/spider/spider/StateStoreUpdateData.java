/*
 * Progress message sent during a state save. The one-argument form marks a step with no count. The
 * three-argument form sets completed, total and hasTotal.
 */
package seo.spider.spider;

public final class StateStoreUpdateData
{
	public String   message;
	public int      completed;
	public int      total;
	public boolean  hasTotal;

	public StateStoreUpdateData( String message )
	{
		this.message = message;
		this.completed   = 0;
		this.total       = 0;
		this.hasTotal    = false;
	}

	public StateStoreUpdateData( String message, int completed, int total)
	{
		this.message = message;
		this.completed   = completed;
		this.total       = total;
		this.hasTotal    = true;
	}

	@Override
	public final String toString()
	{
		// The message and hasTotal are not included.
		return "SpiderStateStoreUpdateData [mCompleted=" + this.completed + ", mTotal=" + this.total + "]";
	}
};
