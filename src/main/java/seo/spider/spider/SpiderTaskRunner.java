/*
 * Acts as the robots.txt callback for one PageFetcher. When the URL is allowed, it hands the
 * fetcher to the executor. When it is disallowed, it logs the reason and tells the fetcher's
 * listener that the task was skipped.
 */
package seo.spider.spider;

import java.util.concurrent.ExecutorService;

import seo.spider.robots.RobotsFileCallback;

/**
 * Turns a SpiderTask and an ExecutorService into a RobotsFileCallback
 */
public final class SpiderTaskRunner implements RobotsFileCallback {

	private ExecutorService executor;
	private PageFetcher spiderTask;

	public SpiderTaskRunner(ExecutorService threadPool, PageFetcher f) {
		executor = threadPool;
		this.spiderTask = f;
	}

	@Override
	public final void onAllowed() {
		// The fetch runs on a pool thread, not on the thread that delivers this callback.
		executor.execute(spiderTask);
	}

	@Override
	public final void onDisallowed(final String url) {
		PageFetcher.log
				.info("robots.txt file prevented the spider of '"
						+ spiderTask.url.mUrl
						+ "', reason '"
						+ url
						+ "'. You can choose to ignore robots.txt files in the Spider configuration.");
		spiderTask.listener.onPageDone(spiderTask.url);
	}

}
