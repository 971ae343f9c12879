package seo.spider.robots;

public final class RobotsFileQuery {
	/** URL string this query is related to */
	final String url;
	
	/** forceUglyUrl if true marks we should assume html representation of a URL with a path fragment / pound sign like /dir/file.html#i-am-here represents the
	 URL at application mode. */
	 
	final boolean forceUglyUrl;
	
	/** Callback handler to be informed once a value is determined */
	final RobotsFileCallback callback;

	public RobotsFileQuery(String url, boolean forceUglyUrl, RobotsFileCallback callback) {
		this.url = url;
		this.forceUglyUrl = forceUglyUrl;		
		this.callback = callback;
	}
	
	public final String toString() {
		return "RobotsFileQuery [mUrl=" + url + ", mForceUglyUrl=" + forceUglyUrl + "]";
	}
}
