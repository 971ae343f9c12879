package seo.spider.robots;

/** Flag and human readable reason whether URL is allowed or not */
public final class RobotsFileAnswer {
	final boolean allowed;
	final String reason;

	
	public RobotsFileAnswer(boolean allowed, String reason) {
		this.allowed = allowed;
		this.reason = reason;
	}
	
	public final String toString() {
		return "RobotsFileAnswer [mAllowed=" + allowed + ", mReason=" + reason + "]";
	}
}
