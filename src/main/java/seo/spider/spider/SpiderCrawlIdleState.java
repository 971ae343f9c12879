/*
 * Idle crawl state that keeps the session data and reacts to respider, remove and save-to-disk
 * requests by moving the context to another state. A respider sends the URLs through the session's
 * ResultsManager, requeues them on the session listener and switches the context to ActiveState. A
 * remove only processes the URLs and stays idle. Writing to disk hands the session and target file
 * to StateDiskWriter.
 */
package seo.spider.spider;

import java.io.File;

import seo.spider.results.ResultsManager;

/**
 * Spider context idle state
 */
public final class SpiderCrawlIdleState extends SpiderIdleState {

	private SpiderSessionData sessionData;

	public SpiderCrawlIdleState(SpiderStateContext context, SpiderSessionData state) {
		super(context, "SpiderCrawlIdleState");
		this.sessionData = state;
	}

	@Override
	public final void onRespider(ReSpiderData reSpiderData) {
		SpiderSessionData s = this.sessionData;
		SpiderStartData startData = s.startData;
		ResultsManager sm = startData.results;
		ReSpiderData sinfo = reSpiderData;
		// The results are processed before the URLs are requeued, and both happen before the state
		// switches to active.
		sm.processUrls(sinfo.urls);
		QueueManager ufq = this.sessionData.listener;
		ReSpiderData si = reSpiderData;
		ufq.requeueAll(si.urls);

		this.context.changeState(new ActiveState(this.context, this.sessionData));
	}

	@Override
	public final void onRemove(ReSpiderData rResults) {
		SpiderSessionData s = this.sessionData;
		SpiderStartData startData = s.startData;
		ResultsManager sm = startData.results;
		ReSpiderData si = rResults;
		sm.processUrls(si.urls);
	}
	
	@Override	
	public final void onWriteStateToDisk(File fileToSave) {	
		this.context.changeState(new StateDiskWriter(this.context, this.sessionData, fileToSave));
		
	}

}
