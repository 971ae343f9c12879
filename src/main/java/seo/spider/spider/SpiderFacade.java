/*
 * Implements the spider as a state machine: each command, and each page result arriving through
 * PageListener, is forwarded to the current SpiderState. States change only through changeState.
 * Fetches run on a cached worker pool, and their results come back through a gated listener
 * wrapped in an async listener on the main executor. start, stop, loadCrawl and readSerpData
 * replace that listener chain first, so results from earlier fetches stop reaching the state.
 */
package seo.spider.spider;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;

import seo.spider.data.SpiderURL;
import seo.spider.util.NamedThreadFactory;

/**
 * Spider implementation that forwards every command to its current state.
 */
public final class SpiderFacade implements SpiderStateContext, PageListener, Spider {
	
	private final static Logger log = Logger.getLogger(SpiderFacade.class.getName());
	
	/**
	 * Single threaded executor the spider runs on
	 */
	private ExecutorService mainExecutor;
	
	/**
	 * Executes the workers
	 */
	private ExecutorService workerExecutor;
	
	/**
	 * Forwards page results to this spider until it is disabled.
	 */
	private GatedPageListener dispatchContext;
	
	/**
	 * Handles pages on the main executor
	 */
	private AsyncPageListener fetcher;
	
	/**
	 * State representation
	 */
	private SpiderState state;
	
	/**
	 * Configured externally to slow down
	 */
	private Boolean slowDown;
	
	/**
	 * Starts in SpiderNoDataIdleState with slow-down off. The TLS context replaces the JVM-wide
	 * default HTTPS socket factory for later HttpsURLConnections; if setup fails, only a warning
	 * is logged.
	 */
	private SpiderFacade(ExecutorService mainExecutor) {
		this.mainExecutor = mainExecutor;
		this.workerExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("SpiderWorker"));
		this.dispatchContext = new GatedPageListener(this);
		this.fetcher = new AsyncPageListener(this.mainExecutor, this.dispatchContext);
		this.state = new SpiderNoDataIdleState(this);
		this.slowDown = false;
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (GeneralSecurityException e) {
			log.warn("Unable to install the trust manager", e);
		}
	}
	
	/**
	 * The same single-thread executor queues commands in SpiderExecutor and is the main executor
	 * the facade hands to its AsyncPageListener.
	 */
	public static Spider create() {
		final ExecutorService main = Executors.newSingleThreadExecutor(new NamedThreadFactory("SpiderMain"));
		return new SpiderExecutor(main, new SpiderFacade(main));
	}
	
	@Override
	public final void onPageLinks(SpiderURL spiderUrl, LinkedList links) {
		state.onSpiderTaskComplete(spiderUrl, links);
	}

	@Override
	public final void onPageDone(SpiderURL spiderUrl) {
		 // A page reported done without links reaches the state as skipped; ActiveState counts it
		 // as robots-blocked.
		 state.onSpiderTaskSkipped(spiderUrl);
	}

	@Override
	public final void start(SpiderStartData startData) {
		resetPageListeners();
		log.debug("Spider:start() " + startData);
		state.onStart(startData);
	}
	
	@Override
	public final void resume() {
		log.debug("Spider:resume()");
		state.onResume();
	}

	@Override
	public final void stop() {
		resetPageListeners();
		log.debug("Spider:clear()");
		state.onClear();
	}

	@Override
	public final void slowDown() {
		log.debug("Spider:slowDown()");
		// Only sets the flag; ActiveState reads it through isSlowDown before each start and starts
		// nothing while it is true.
		slowDown = true;
	}

	@Override
	public final void speedUp() {
		log.debug("Spider:speedUp()");
		slowDown = false;
	}

	@Override
	public final void respider(ReSpiderData urls) {
		log.debug("Spider:respider() " + urls);
		state.onRespider(urls);
	}

	@Override
	public final void remove(ReSpiderData urls) {
		log.debug("Spider:remove() " + urls);
		state.onRemove(urls);
	}

	@Override
	public final void pause() {
		log.debug("Spider:stop()");
		// pause reaches the state as onStop, which in ActiveState moves to SpiderPausedState.
		state.onStop();
	}
	
	@Override
	public final void printDebugInfo() {
		log.debug("Spider:debug()");
		state.onEvent();
	}

	@Override
	public final void saveCrawl(File file) {
		log.debug("Spider:writeStateToDisk() " + file);
		state.onWriteStateToDisk(file);
	}

	@Override
	public final void loadCrawl(SpiderReadFromDiskData spiderReadFromDiskData) {
		resetPageListeners();
		log.debug("Spider:readStateFromDisk() " + spiderReadFromDiskData);
		state.onReadStateFromDisk(spiderReadFromDiskData);
	}
	
	@Override
	public final void begin() {
		log.debug("Spider:continueReadingFromDisk()");
		state.onContinueReadingFromDisk();
	}
	
	@Override
	public final void readSerpData(SerpData serpData) {
		resetPageListeners();
		log.debug("Spider:readSERPData() " + serpData);
		state.onReadSerpData(serpData);
	}

	@Override
	public final void reportProgress() {
		log.debug("Spider:sendPerformanceUpdate()");
		state.logTrace();
	}


	@Override
	public final void changeState(SpiderState newState) {
		// The old state's logExit runs before the switch and the new state's onEntered after it.
		// onEntered may call changeState again, as ActiveState does on completion, and that works
		// because the field is already updated.
		log.debug("Spider changing state from: " + state.stateName + " to: " + newState.stateName);
		state.logExit();
		state = newState;
		state.onEntered();
	}

	@Override
	public final PageListener getFetcher() {
		return fetcher;
	}

	@Override
	public final ExecutorService getWorkerExecutor() {
		return workerExecutor;
	}

	@Override
	public final ExecutorService getMainExecutor() {
		return mainExecutor;
	}

	@Override
	public final boolean isSlowDown() {
		return slowDown;
	}
	
	/**
	 * Disables the old listener chain and sets up a new one.
	 */
	
	private void resetPageListeners() {
		
		// Shutdown old dispatch context
		GatedPageListener d = dispatchContext;
		// Disabling the old gate stops listeners still held by running fetches from forwarding
		// results; getFetcher returns the new chain to fetches started afterwards.
		d.enabled = false;
		dispatchContext = new GatedPageListener(this);
		fetcher = new AsyncPageListener(mainExecutor, dispatchContext);
	}
}
