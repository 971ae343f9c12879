/*
 * Holds one single-threaded executor, so submitted report tasks run one at a time in submission
 * order.
 */
package seo.spider.reports;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import seo.spider.util.NamedThreadFactory;

public final class ReportManager {

	public ExecutorService executor = Executors
			.newSingleThreadExecutor(new NamedThreadFactory("ReportManager"));

}
