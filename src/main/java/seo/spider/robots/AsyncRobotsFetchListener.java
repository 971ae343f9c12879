/*
 * Wraps a RobotsFetchListener so each onRobotsFetched call is handed to the executor as a
 * RobotsFetchNotifier and returns at once, while the wrapped listener runs on a pool thread.
 */
package seo.spider.robots;

import java.util.concurrent.ExecutorService;

public final class AsyncRobotsFetchListener implements RobotsFetchListener {
	private RobotsFetchListener listener;
	private ExecutorService executor;

	public AsyncRobotsFetchListener(RobotsFetchListener listener, ExecutorService executor) {
		this.listener = listener;
		this.executor = executor;
	}
	
	@Override
	public final void onRobotsFetched(RobotsFetchResult result) {
		RobotsFetchNotifier task = new RobotsFetchNotifier(listener, result);
		executor.execute(task);
	}
}
