/*
 * Idle state from which work begins. Starting a crawl builds a robots fetcher, a queue seeded with
 * the site URLs, and session data, then switches to ActiveState. Requests to read from disk or to
 * read SERP data switch to their own states. Subclasses supply only the state name.
 */
package seo.spider.spider;

import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.results.SearchResultsStats;
import seo.spider.robots.RobotsQueryHandler;

public class SpiderIdleState extends SpiderState {

	private static final Logger logger = Logger.getLogger(SpiderIdleState.class.getName());

	
	public SpiderIdleState(SpiderStateContext context, String name) {
		super(context, name);
	}

	/* Spider Controller Event Handlers */

	/**
	 * Enters the active state.
	 */
	@Override
	final public void onStart(SpiderStartData startData) {		
		// Logs the site list and config before anything is built, so a failing start still shows
		// what was requested.
		logger.info("Starting to spider "+describeList(startData.siteUrls));
		logger.info("Config "+startData.config.toString());		

		// build queue and session data
		RobotsQueryHandler robotsFetcher = ColumnDataUtils.createRobotsFetcher(startData.config);
		List siteUrls = startData.siteUrls;
		SearchResultsStats stats = startData.results.getStats();
		// The queue is given the per-depth page counts taken from the current results' stats.
		QueueManager queue = new QueueManager(siteUrls, startData.config, stats.pageCountsByDepth);
		SpiderSessionData sessionData = new SpiderSessionData(startData, robotsFetcher, queue);

		// Complete the transition to Active state
		context.changeState(new ActiveState(context, sessionData));
	}

	@Override
	public final void onEvent() {
		logger.info("Spider is currently idle, nothing to debug");
	}

	@Override
	final public void onReadStateFromDisk(SpiderReadFromDiskData readFromDiskData) {
		SpiderState state = new SpiderReadingStateFromDiskState(context, readFromDiskData);
		context.changeState(state);
	}

	// receives the information needed to fetch SERP data
	@Override
	final public void onReadSerpData(SerpData data) {
		context.changeState(new ReadingSerpDataState(context, data));
	}

	@Override
	final public void onClear() {
	}
	
}
