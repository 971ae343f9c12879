/*
 * A Runnable that delivers one fetch result to one listener when run, so the callback happens on
 * an executor thread.
 */
package seo.spider.robots;

public final class RobotsFetchNotifier implements Runnable {
	private RobotsFetchListener listener;
	private RobotsFetchResult result;
	
	public RobotsFetchNotifier(RobotsFetchListener listener, RobotsFetchResult result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public final void run() {
		listener.onRobotsFetched(result); 
	}
}
