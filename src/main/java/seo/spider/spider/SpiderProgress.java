/*
 * Fixed snapshot of crawl counts, from which totals and a rounded completion percentage are
 * derived.
 */
package seo.spider.spider;

/**
 * Stores details on the progress of the spider's crawl
 */
public final class SpiderProgress{
	
	final public int completed;
	
	private final int active, waiting;

	public SpiderProgress(int completed, int active, int waiting) {
		super();
		this.completed = completed;
		this.active = active;
		this.waiting = waiting;
	}
	
	public final int getActiveAndWaiting(){
		return active + waiting;
	}
	
	public final int getTotal(){
		return completed + active + waiting;
	}
	
	public final double getPercentComplete(){
		// With 1 completed of a total of 3, val is 33.333…, and Math.round of 3333.3 gives 3333,
		// so the result is 33.33. A total of zero gives NaN, which Math.round turns into 0, so 0.0
		// is returned.
		double val = completed / (double)getTotal() * 100.0;
		double rounded = Math.round(val * 100.0) / 100.0;
		return rounded;
	}

	@Override
	public final String toString() {
		return "SpiderProgress [mActive=" + active + ", mCompleted=" + completed + ", mWaiting=" + waiting + ", " + getPercentComplete() + "%]";
	}
	
}
