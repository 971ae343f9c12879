/*
 * Accumulating stopwatch. stop adds the span since mStartTime to a running total, and getResult
 * returns the current span plus that total. mStartTime is public and is only set to zero by the
 * constructor.
 */
package seo.spider.time;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class StopWatch implements Serializable {

	private static final Logger logger = Logger.getLogger(StopWatch.class.getName());
	private static final long serialVersionUID = 1L;
	public long mStartTime;
	private long mPreviouslyElapsedTime;

	public StopWatch() {
		this.mStartTime = 0;
		this.mPreviouslyElapsedTime = 0;
	}

	public final void stop() {
		// mStartTime is not moved here, so every call adds the whole span since that start to the
		// total.
		this.mPreviouslyElapsedTime += (System.currentTimeMillis() - this.mStartTime);
	}

	/**
	 * Gets result for stop watch representing time delta between
	 * start/end plus the previously elapsed time
	 */
	public final StopWatchResult getResult() {
		long end = System.currentTimeMillis();
		if (end < this.mStartTime) {
			logger.warn(new StringBuilder()
				.append("negative time drift, endTime = ")
				.append(end).append(", startTime = ").append(this.mStartTime)
				.toString());
		}
		long startTime = this.mStartTime;
		// A clock that went backwards counts as zero: with start 5000 and end 4990 the span is 0,
		// not -10, so only the previous total is returned.
		long max = Math.max(0, end - startTime);
		long elapsedTime = max + this.mPreviouslyElapsedTime;
		return new StopWatchResult(elapsedTime);
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.append("StopWatch [mPreviouslyElapsedTime=")
				.append(mPreviouslyElapsedTime).append(", mStartTime=")
				.append(mStartTime).append("]").toString();
	}

}
