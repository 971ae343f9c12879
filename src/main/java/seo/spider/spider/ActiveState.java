/*
 * Runs the crawl while it is active. On entry it sets JVM-wide authentication and cookie handling.
 * It then moves URLs from the waiting map into the active map and hands each to a PageFetcher on
 * the worker executor, either directly or behind a robots query. Each fetched or skipped page
 * calls back here to record the result, queue links or a retry, start more waiting URLs and check
 * for completion. logTrace, the progress hook, reschedules a timer task and retries starts.
 * Completion hands control to the idle state, and onStop hands it to the paused state.
 */
package seo.spider.spider;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

import seo.spider.auth.PromptingAuthenticator;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderPerformanceConfig;
import seo.spider.data.SpiderURL;
import seo.spider.robots.RobotsFileQuery;
import seo.spider.time.StopWatchResult;

public class ActiveState extends SpiderState {
  private static final Logger log = Logger.getLogger(ActiveState.class.getName());
  private int maxThreads;
  private final int safeMemoryPercent;
  private SpiderSessionData context3;

  public ActiveState(SpiderStateContext context, SpiderSessionData context3) {
    super(context, "SpiderActiveState");
    this.context3 = context3;
    SpiderStartData startDate = context3.startData;
    SpiderConfig spiderConfiguration = startDate.config;
    int threadCount = spiderConfiguration.mPersistableState.mCrawlConfig.mMaxThreads;
    double minMBNeeded = threadCount * 2.2;
    double percentReserved = 0.17;
    double mbReserved = percentReserved * ColumnDataUtils.getMaxMemoryMb();
    log.debug("threads: " + threadCount + ", minMBNeeded: "+ minMBNeeded + "MB, percentReserved: " + percentReserved + ", mbReserved: " + mbReserved + "MB");
    
    int safeLimit = 83;
    
    // The safe memory limit defaults to 83% of max memory, leaving 17% in reserve; when 2.2 MB per
    // thread exceeds that reserve, the limit drops. With a 1000 MB maximum the reserve is 170 MB.
    // 10 threads need 22 MB, so the limit stays 83; 100 threads need 220 MB, so it becomes 100 -
    // round(22.0) = 78.
    if(minMBNeeded > mbReserved) {
      // Be less optimistic
      safeLimit = 100 - (int)Math.round(((minMBNeeded/ColumnDataUtils.getMaxMemoryMb()) * 100.0d));
      log.info("Lowering safe memory limit from 83% to " + safeLimit + "% as user has " + threadCount + " threads configured.");
    }
    
    this.safeMemoryPercent = safeLimit;
    // Caps the size of the active map in startWaitingUrls; it is read from the same setting as
    // threadCount above.
    this.maxThreads = context3.startData.config.mPersistableState.mCrawlConfig.mMaxThreads;
  }

  @Override
  public final void logTrace() {
    SpiderPerformance performance = this.context3.performanceMonitor.getPerformance();
    this.context3.startData.listener.onPerformance(performance);
    schedulePerformanceUpdate();
    startWaitingUrls();
  }

  @Override
  public final void logExit() {
    // changeState calls this on the outgoing state, so the crawl stopwatch stops when the crawl
    // leaves the active state.
    this.context3.performanceMonitor.mAverageStopWatch.stop();
  }

  @Override
  public final void onEntered() {
    SpiderStartData startData = this.context3.startData;
    SpiderCrawlConfig crawlConfig = startData.config.mPersistableState.mCrawlConfig;
    // Authentication prompting and the default CookieHandler are JVM-wide, so each entry sets them
    // from the current config; a null handler turns cookie handling off when cookies are not
    // allowed.
    if(crawlConfig.mRequestAuthentication) {
      PromptingAuthenticator.install();
    } else {
      PromptingAuthenticator.uninstall();
    }
    CookieManager cm = crawlConfig.mAllowCookies ? this.context3.startData.cookieManager : null;
    CookieHandler.setDefault(cm);
    spiderProgress();
    // The start time is reset on each entry before URLs start; the trailing checkComplete lets a
    // crawl with nothing left move straight to the idle state.
    this.context3.performanceMonitor.mAverageStopWatch.mStartTime = System.currentTimeMillis();
    schedulePerformanceUpdate();
    startWaitingUrls();
    checkComplete();
  }

  @Override
  public final void onEvent() {
    this.context3.listener.logActiveUrls();
  }

  @Override
  public final void onSpiderTaskComplete(SpiderURL spiderUrl, LinkedList linkUrls) {
    int redirectCount;
    boolean retry = false;
    // Any code from 500 to 599 divides to 5. mCrawlCount is one more than the queued count, so
    // with mMax5xxRetries at 2 a 503 with crawl count 2 is requeued, while one with count 3 is
    // stored as a normal result.
    if(spiderUrl.mResponseCode / 100 == 5) {
      if (spiderUrl.mCrawlCount <= this.context3.startData.config.mPersistableState.mCrawlConfig.mMax5xxRetries) {
        retry = true;
      }
    }
    
    if(retry) {
      log.info("Received response code " + spiderUrl.mResponseCode + " for '" + spiderUrl.mUrl + "' performing retry " + spiderUrl.mCrawlCount + " of " + this.context3.startData.config.mPersistableState.mCrawlConfig.mMax5xxRetries);
      // Retries and escaped-form recrawls are marked done and requeued without adding links or
      // storing a result.
      this.context3.listener.markDone(spiderUrl);
      this.context3.listener.requeueDone(spiderUrl);
    } else if(shouldRecrawl(spiderUrl)) {
      log.info("Crawling " + spiderUrl.mUrl + " again in escaped form");
      this.context3.listener.markDone(spiderUrl);
      this.context3.listener.requeueDone(spiderUrl);
    } else {
      redirectCount = 0;
      // A redirect adds one to the chain length passed to its targets, and any other status resets
      // it to 0: a page reached via 2 redirects passes on 3 if it redirects again and 0 if it
      // returns 200.
      if(ColumnDataUtils.isStatus3xx(spiderUrl)) {
        redirectCount = spiderUrl.mRedirectCount+1;
      }
      
      log.debug("Redirect count for " + spiderUrl.mUrl + " set to " + redirectCount);
      // Links are queued one level deeper than this page, with this page's URL recorded as their
      // source.
      this.context3.listener.addUrls(linkUrls, spiderUrl.mLevel+1, spiderUrl.mUrl, redirectCount);
      this.context3.listener.markDone(spiderUrl);
      context3.startData.results.addUrl(spiderUrl);
    }
    // Each handled page frees an active slot, so progress is published, more waiting URLs start,
    // completion is checked and memory is monitored.
    this.spiderProgress();
    startWaitingUrls();
    checkComplete();
    monitorCrawl();
  }

  /**
   * Returns true only for a page with an escaped fragment that is not a hash-bang URL and was not
   * fetched in escaped form; the last check stops the page being requeued again after its escaped
   * fetch.
   */
  private static boolean shouldRecrawl(SpiderURL spiderUrl) {
    boolean recrawl = false;
    boolean urlContainsMetaTag = spiderUrl.hasEscapedFragment();
    
    if(urlContainsMetaTag) {
      if(UrlNormalizer.isHashBangString(spiderUrl.mUrl)) {
        log.warn(spiderUrl.mUrl + " indicates AJAX Crawling Scheme, but contains meta tag indicating recrawl, ignoring");
      } else if (spiderUrl.mCrawlInEscapedFragmentForm) {
        log.debug(spiderUrl.mUrl + " already crawled in escaped form, ignoring meta tag indicating recrawl");
      } else {
        recrawl=true;
      }
    }
    
    return recrawl;
  }

  @Override
  public final void onSpiderTaskSkipped(SpiderURL spiderUrl) {
    this.context3.listener.markDone(spiderUrl);
    this.context3.startData.results.incrementRobotsBlocked();
    this.spiderProgress();
    startWaitingUrls();
    checkComplete();
    monitorCrawl();
  }

  /**
   * Sends a low memory indication when usage passes the safe limit and logs
   * a crawl update every 1000 finished URLs.
   */
  private void monitorCrawl() {
    // The memory check runs only while pausing is enabled and busy is unset; busy is set below, so
    // the low-memory indication goes out once.
    if(this.context3.startData.config.mPersistableState.mCrawlConfig.mPauseOnHighMemoryUsage && !this.context3.busy) {
      MemoryMonitor memoryMonitor = this.context3.queue;
      int currentMemUsage = ColumnDataUtils.getMemoryUsagePercent();
      // Only a reading lower than the previous one becomes the current usage; a rising reading
      // just updates mLastReadMemUsage. After readings of 70 and then 65, the current usage
      // becomes 65.
      boolean garbageCollectionHasHappened = currentMemUsage < memoryMonitor.mLastReadMemUsage;
      if(garbageCollectionHasHappened) {
        memoryMonitor.mCurrentMemoryUsage = currentMemUsage;
        memoryMonitor.mPeakUsage = Math.max(memoryMonitor.mPeakUsage, currentMemUsage);
      }
      
      memoryMonitor.mLastReadMemUsage = currentMemUsage;
      MemoryMonitor.LOG.debug("currentMemUsage: " + currentMemUsage + " garbageCollectionHasHappened: " + garbageCollectionHasHappened + " mCurrentMemoryUsage:" + memoryMonitor.mCurrentMemoryUsage);
      // Going past the limit from the constructor, e.g. 84 against the default 83, sets busy and
      // calls the start listener's onFinished as the indication.
      if(memoryMonitor.mCurrentMemoryUsage > this.safeMemoryPercent) {
        this.context3.busy = true;
        this.context3.startData.listener.onFinished();
        log.info("Memory above safe limit (" + this.safeMemoryPercent + ")%, sending low memory indication.");
      }
    }
    
    QueueManager listener = this.context3.listener;
    // The update is logged whenever the done count is an exact multiple of 1000, such as 1000 or
    // 2000, while the queue is not complete.
    if((listener.persistableState.mDoneMap.size() % 1000) == 0 && !this.context3.listener.isComplete()) {
      SpiderProgress progress = this.context3.listener.getCounts();
      SpiderPerformance performance = this.context3.performanceMonitor.getPerformance();
      StopWatchResult watchTime = this.context3.performanceMonitor.mAverageStopWatch.getResult();
      // Remaining time is active plus waiting URLs divided by the average rate, cut to whole
      // seconds before turning into milliseconds: 5000 URLs at 12.5 per second give 400 s, so
      // 400000 ms.
      double remaining = (progress.getActiveAndWaiting()/performance.mAverageUrlsPerSecond);
      long millisRemaining =(long)remaining*1000;
      StopWatchResult timeLeft = new StopWatchResult(millisRemaining);
      log.info("Crawl update: " + progress + " " + performance + " in " + watchTime + ", " + this.context3.queue + ", estimated time remaining " + timeLeft);
    }
  }

  private void schedulePerformanceUpdate() {
    // Each call makes its own daemon timer for a single run 500 ms later. Cancelling in finally
    // ends that timer's thread even if the update throws, and the daemon flag keeps it from
    // holding the JVM open.
    final Timer timer = new Timer(true);
    final TimerTask update = new SpiderUpdateTimerTask(this.context);
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        try {
          update.run();
        } finally {
          timer.cancel();
        }
      }
    }, 500L);
  }

  private void spiderProgress() {
    SpiderProgress p = this.context3.listener.getCounts();
    this.context3.startData.listener.onProgress(p);
  }

  /**
   * Find out what needs to be loaded/ done next.
   */
  private final void startWaitingUrls() {
	  
	  // Load or complete the next one
	  while (this.context3.listener.hasWaitingUrls()) {
		  
		  final SpiderPerformanceConfig config = this.context3.startData.config.mPersistableState.mPerformanceConfig;
		  // Measure the current rate, then put the previous samples back
		  SpiderPerformanceMonitor monitor = this.context3.performanceMonitor;
		  // The sample taken only to read the current rate is dropped by restoring the copied
		  // list. The sample that stays is the one taken below after a URL starts.
		  LinkedList samples = new LinkedList<>();
		  samples.addAll(monitor.mSamples);
		  monitor.sample();
		  double usPerSecond = monitor.getUrlsPerSecond();
		  monitor.mSamples = samples;
		  // Starting stops for the slow-down flag, for a rate above mUrlRequestsPerSecond while
		  // limiting is on, or once active URLs reach maxThreads. With 5 threads and 5 active,
		  // nothing starts until a page finishes or logTrace runs again.
		  boolean toMuch = this.context.isSlowDown() || (config.mLimitPerformance && usPerSecond > config.mUrlRequestsPerSecond);
		  
		  if (toMuch || this.context3.listener.persistableState.mActiveMap.size() >= this.maxThreads) {
			  
			  //Enough for you
			  break;
		  }

		  
		  
	      SpiderTaskRunner runner = null;
	      // The next URL is the first in the waiting map's iteration order. It is removed by its
	      // URL key and put in the active map under that key, with its crawl count raised by one
	      // for the 5xx retry check.
	      QueueURL queueUrl = (QueueURL)this.context3.listener.persistableState.mWaitingMap.values().iterator().next();
	      this.context3.listener.persistableState.mWaitingMap.remove(queueUrl.mUrl);
	      SpiderURL spiderUrl = new SpiderURL(queueUrl.mUrl, queueUrl.mLevel, queueUrl.mRedirectCount);
	      spiderUrl.mCrawlCount = queueUrl.mCrawlCount + 1;
	      spiderUrl.mCrawlInEscapedFragmentForm = queueUrl.mForceEscapedForm;
	      this.context3.listener.persistableState.mActiveMap.put(spiderUrl.mUrl, spiderUrl);
	      // The root map lookup gives null when no root was recorded for this URL; the value goes
	      // to InternalUrlMatcher for the fetch.
	      String root = (String)this.context3.listener.persistableState.mRootMap.get(spiderUrl.mUrl);
	      QueuedUrlData urlData = new QueuedUrlData(spiderUrl, root);
	      InternalUrlMatcher itest = new InternalUrlMatcher(this.context3.startData.config.mPersistableState.mInteralURLConfig, urlData.root);
	      PageFetcher et = new PageFetcher(itest, this.context3.startData.config, this.context3.startData.stringPool, urlData.spiderUrl, this.context.getFetcher());
	      ExecutorService worker = this.context.getWorkerExecutor();
	      // When robots rules are ignored, the fetcher runs at once. Otherwise the runner, holding
	      // the worker and fetcher, travels with a robots query to the SERP data handler, which
	      // leaves running the fetch to that handler.
	      if(this.context3.startData.config.mPersistableState.mCrawlConfig.mIgnoreRobots) {
	        worker.execute(et);
	      } else {
	        runner = new SpiderTaskRunner(worker, et);
	        RobotsFileQuery query = new RobotsFileQuery(urlData.spiderUrl.mUrl, urlData.spiderUrl.mCrawlInEscapedFragmentForm, runner);
	        this.context3.serpData.handle(query);
	      }
	      // The total and a new sample are counted when the URL is handed off, not when its fetch
	      // finishes.
	      this.context3.performanceMonitor.mTotalUrlsSpidered++;
	      this.context3.performanceMonitor.sample();
    }
  }

  /**
   * Finishes the crawl once the queue is complete.
   */
  private final void checkComplete() {
	  
	  QueueManager listener = this.context3.listener;
	  boolean isComplete = listener.isComplete();
	  if(isComplete) {
	      // The elapsed time is read before changeState calls logExit and stops the stopwatch; the
	      // listener gets onIdle before the switch to the idle state.
	      StopWatchResult watchTime = this.context3.performanceMonitor.mAverageStopWatch.getResult();
	      log.info("Completed the spider of " + describeList(this.context3.startData.siteUrls) + " in " + watchTime.toString() + ", " + this.context3.queue);
	      this.context3.startData.listener.onIdle();
	      this.context.changeState(new SpiderCrawlIdleState(this.context, this.context3));
	  }
  }

  @Override
  public final void onStop() {
    List urls = this.context3.startData.siteUrls;
    SpiderProgress progress = this.context3.listener.getCounts();
    StopWatchResult watchTime = this.context3.performanceMonitor.mAverageStopWatch.getResult();
    log.info("Stopping the spider of " + describeList(urls) + " status " + progress + " after " + watchTime.toString());
    this.context3.listener.logActiveUrls();
    // changeState runs this state's logExit before SpiderPausedState is entered, so the stopwatch
    // stops on pause.
    this.context.changeState(new SpiderPausedState(this.context, this.context3));
  }

  @Override
  public final void onRespider(ReSpiderData urlsToSpider) {
    // respider and remove both pass the URLs to results.processUrls; only respider also requeues
    // them.
    this.context3.startData.results.processUrls(urlsToSpider.urls);
    this.context3.listener.requeueAll(urlsToSpider.urls);
  }

  @Override
  public final void onRemove(ReSpiderData reSpiderData) {
    this.context3.startData.results.processUrls(reSpiderData.urls);
  }
}
