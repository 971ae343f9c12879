/*
 * Wraps a RobotsQueryHandler so each query is packed into a RobotsQueryTask and run on the
 * executor, and handle returns before the wrapped handler sees it.
 */
package seo.spider.robots;

import java.util.concurrent.ExecutorService;

/** Asynchronous wrapper/facade for synchronous robots.txt query handler */
public final class AsyncRobotsQueryHandler implements RobotsQueryHandler {
	private RobotsQueryHandler handler;
	private ExecutorService executor;

	public AsyncRobotsQueryHandler(RobotsQueryHandler handler, ExecutorService executor) {
		this.handler = handler;
		this.executor = executor;
	}

	@Override
	public final void handle(RobotsFileQuery query) {
		executor.execute(new RobotsQueryTask(handler, query));
	}
}
