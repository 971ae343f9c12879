/*
 * Immutable reading of a StopWatch: the elapsed span in milliseconds and in seconds, with a
 * toString that shows it as hours, minutes and seconds.
 */
package seo.spider.time;

import java.io.Serializable;

public class StopWatchResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public final long mDurationInMiliSeconds;
	public final double mTotalInSeconds;

	public StopWatchResult(long durationInMiliSeconds) {
		this.mDurationInMiliSeconds = durationInMiliSeconds;
		this.mTotalInSeconds = durationInMiliSeconds / 1000.0D;
	}

	@Override
	public String toString() {
		long seconds = mDurationInMiliSeconds / 1000;
		return new StringBuilder()
				.append(seconds / 3600).append("h ")
				.append((seconds / 60) % 60).append("m ")
				.append(seconds % 60).append("s ")
				.append(mDurationInMiliSeconds % 1000).append("ms").toString();
	}

}
