/*
 * Paused crawl that holds the session data. Resuming or respidering returns to ActiveState with
 * the same session, and clearing switches to the no-data idle state. Writing to disk hands the
 * session to a StateDiskWriter state. Fetch tasks that complete or are skipped while paused have
 * their URL requeued through the listener, so they are fetched again after resuming.
 */
package seo.spider.spider;

import java.io.File;
import java.util.LinkedList;

import org.apache.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.data.UrlRecord;

public class SpiderPausedState extends SpiderState {

	private static final Logger logger = Logger.getLogger(SpiderPausedState.class.getName());
	private SpiderSessionData mSpiderSessionData;
	
	public SpiderPausedState(SpiderStateContext context, SpiderSessionData spiderData) {
		super(context, "SpiderPausedState");
		mSpiderSessionData = spiderData;
	}

	/* Spider Controller Event Handlers */

	@Override
	public final void onResume() {
		// get the sites from spiderData...
		String siteUrls = describeList(mSpiderSessionData.startData.siteUrls);
		SpiderProgress progress = mSpiderSessionData.listener.getCounts();
		logger.info("Resuming the spider of "+siteUrls+" status "+progress);
		// Logs the counts and active URLs before the state change, recording what the resumed
		// crawl starts from.
		mSpiderSessionData.listener.logActiveUrls();
		
		ActiveState state = new ActiveState(context, mSpiderSessionData);
		context.changeState(state);		
	} 

	@Override
	final public void onClear() {
		context.changeState(new SpiderNoDataIdleState(context));
	}

	/**
	 * If we are paused we can add URLs.
	 */
	@Override
	final public void onRespider(ReSpiderData data) {
		SpiderSessionData session = mSpiderSessionData;
		
        // Add everything to the results.
        session.startData.results.processUrls(data.urls);

        // The URLs go into the results first, then back into the queue, and only then does the
        // spider go active to crawl them.
        session.listener.requeueAll(data.urls);

		ActiveState state = new ActiveState(context, session);
		context.changeState(state);	
	}
	
    /**
     * Unlike onRespider, this only updates the results and stays paused.
     */
    @Override
    final public void onRemove(ReSpiderData data) {
        SpiderSessionData session = mSpiderSessionData;
        
        // Add everything to the results.
        session.startData.results.processUrls(data.urls);
    }

	@Override
	public final void onEvent() {
		logger.info("Spider paused.");		
	}

	@Override
	public final void onWriteStateToDisk(File location){		
		StateDiskWriter writer = new StateDiskWriter(context, mSpiderSessionData, location);
		context.changeState(writer);	
	}
	
	/**
	 * Handles tasks that complete while the spider is paused.
	 */
	@Override
	final public void onSpiderTaskComplete(SpiderURL originData, LinkedList resultUrlDatas) {
		// The fetch's resulting URLs are not used; the origin is requeued instead, and the cast
		// requires it to be a UrlRecord.
		mSpiderSessionData.listener.requeueFetched((UrlRecord) originData);
	}

	@Override	
	final public void onSpiderTaskSkipped(SpiderURL originData) {
		mSpiderSessionData.listener.requeueFetched((UrlRecord) originData);
	}
	
}
