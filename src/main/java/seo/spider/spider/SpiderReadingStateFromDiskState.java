/*
 * Loads a saved crawl in two calls that share one open stream. onEntered reads the version, site
 * URLs, string pool and config, then reports the site list. onContinueReadingFromDisk must follow;
 * it reads the performance monitor, the queue state, the URL records and the results state in that
 * fixed order. The finished session becomes a paused state if URLs are still waiting, otherwise a
 * crawl idle state. An exception at either stage closes the stream, reports an error and falls
 * back to the no-data idle state.
 */
package seo.spider.spider;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.data.SpiderURL;
import seo.spider.results.ResultsState;
import seo.spider.results.SerializableSpiderResults;
import seo.spider.robots.RobotsQueryHandler;
import seo.spider.seoelements.CustomSEOElementPersistableState;
import seo.spider.time.StopWatch;
import seo.spider.util.StringPool;

public class SpiderReadingStateFromDiskState extends SpiderState {
	private static final Logger logger = Logger.getLogger(SpiderReadingStateFromDiskState.class.getName());
	private SpiderReadFromDiskData diskData;

	/**
	 * Read first from the stream; it decides whether serialized spider results follow the element
	 * state at the end.
	 */
	private double fileVersion;

	/**
	 * Opened in onEntered and kept open so that the second stage reads on from the same position.
	 */
	private BufferedInputStream bufferedInput;
	private ObjectInputStream objectInput;

	private List siteUrls;
	private StringPool stringPool;
	private SpiderConfig config;
	private StopWatch stopWatch;
	
	public SpiderReadingStateFromDiskState(SpiderStateContext context, SpiderReadFromDiskData readFromDiskData) {
		super(context, "SpiderReadingStateFromDiskState");
		this.diskData = readFromDiskData;
	}

        /**
         * Opens the file and reads the file version, site urls, string pool and config.
         */
        @Override
        final public void onEntered()
        {
            SpiderObserver observer = diskData.observer;
            
            try
            {
                FileInputStream fileInput = new FileInputStream(diskData.file);
                bufferedInput = new BufferedInputStream(fileInput);
                objectInput = new ObjectInputStream(bufferedInput);
                stopWatch = new StopWatch();
                // The start time is set as the file opens, so the load time logged at the end
                // spans both stages.
                stopWatch.mStartTime = System.currentTimeMillis();

                // Reads must match the order in which the file was written. An item read out of
                // order fails its cast or the stream.
                fileVersion = objectInput.readDouble();
                logger.info("Reading file stored by version " + fileVersion);
                observer.onStepMessage(new StateStoreUpdateData("Reading File Version"));

                // Read the site urls.
                siteUrls = readSiteUrls(objectInput);

                // The string pool is stored before the config.
                logger.info("Reading String Pool");
                observer.onStepMessage(new StateStoreUpdateData("Reading String Pool"));
                stringPool = (StringPool)objectInput.readObject();

                logger.info("Reading config");
                observer.onStepMessage(new StateStoreUpdateData("Reading config"));
                SpiderConfigPersistableState persistableConfig = (SpiderConfigPersistableState)objectInput.readObject();
                // The caller's config object is reused, with its persistable part replaced by the
                // one from the file.
                config = diskData.config;
                config.mPersistableState = persistableConfig;

                // Transmit the initial state.
                observer.onQueueLoaded(new UrlListHolder(siteUrls));
            }
            catch (Exception e)
            {
            	// Errors from opening the file or from any read go to onLoadFailed, which leaves
            	// this state.
            	onLoadFailed(e);
            }
        }
        
        // Continues reading where onEntered left off.
        @Override
        final public void onContinueReadingFromDisk() {
        	
        	SpiderObserver observer = diskData.observer;
        	
        	// True while beginBatch has no matching endBatch, so the error path can close the
        	// batch.
        	boolean batchOpen = false;
        	try {
	            // performance monitor
                logger.info("Reading performance");
                observer.onStepMessage(new StateStoreUpdateData("Reading Performance Stats"));
                // Read now but used only after the URLs load, for the performance report and the
                // new session.
                SpiderPerformanceMonitor monitor = (SpiderPerformanceMonitor)objectInput.readObject();
        		SpiderPerformanceMonitor loadedMonitor = monitor;
	            
	            // get queue state
	            logger.info("Reading queue info");
	            observer.onStepMessage(new StateStoreUpdateData("URI Queue State"));
	            QueueMangerPersistableState queueState = (QueueMangerPersistableState)objectInput.readObject();
	
	            // Resolve roots if none were stored.
	            if (queueState.mRootMap.isEmpty())
	            {
	                // Each waiting, done and active URL is mapped to the first site it falls in,
	                // or else to the first site URL. resolveRoot skips URLs already mapped, so a
	                // URL found in two maps is resolved once.
	                for (Object o : queueState.mWaitingMap.values())
	                {
	                    QueueURL u = (QueueURL)o;
	                    queueState.resolveRoot(u.mUrl, siteUrls);
	                }
	
	                for (Object o : queueState.mDoneMap.keySet())
	                {
	                    String url = (String)o;
	                    queueState.resolveRoot(url, siteUrls);
	                }
	
	                for (Object o : queueState.mActiveMap.keySet())
	                {
	                    String url = (String)o;
	                    queueState.resolveRoot(url, siteUrls);
	                }
	            }
	
	            // The queue is rebuilt from the stored state and given the current results'
	            // per-depth page counts.
	            QueueManager queueManager = new QueueManager(queueState, config, diskData.results.getStats().pageCountsByDepth);
	            
	            // get results state
	            ResultsState resultsState = new ResultsState();
	        	
	        	ObjectInputStream localObjectInput = objectInput;
	            
	            // A count of URL records comes before the records themselves.
	            int size = localObjectInput.readInt();
	            logger.info("Reading "+size+" urls");
	            int progress, lastLoggedProgress = -1;
	                    
	            diskData.results.beginBatch();
	            batchOpen = true;
	                
	            for (int i = 0; i < size; i++)
	            {
	                // Whole-number percent read. With size 300, record 1 gives 0, record 3 gives 1
	                // and the last gives 100, so there is about one log line per percent. With
	                // size 0 the loop never runs, so there is no division by zero.
	                progress = (i+1) * 100 / size;
	                SpiderURL url = (SpiderURL)localObjectInput.readObject();
	                resultsState.urlMap.put(url.mUrl, url);
	                diskData.results.addUrl(url);
	
	                if (lastLoggedProgress != progress)
	                {
	                    logger.info("Processed " + progress + "% (" + (i + 1) + " of " + size + ")");
	                    lastLoggedProgress = progress;
	                }
	                // Unlike the log, a step message goes out for every record.
	                observer.onStepMessage(new StateStoreUpdateData("Loading URI " + (i+1) + " of " + size, (i+1), size));
	            }
	        
	            resultsState.elementState = (CustomSEOElementPersistableState)localObjectInput.readObject();
	
	            // Spider results are stored from file version 2.15 on.
	            if (fileVersion >= 2.15)
	                resultsState.results = (SerializableSpiderResults)localObjectInput.readObject();
	            diskData.results.setState(resultsState);
	
	            diskData.results.endBatch();
	            batchOpen = false;
	
	            // The counts come from the rebuilt queue, so the observer sees the loaded crawl's
	            // progress.
	            observer.onProgress(queueManager.getCounts());
	
	            bufferedInput.close();
	            logger.info("Crawl file loaded in: " + stopWatch.getResult().toString());
	
	            SpiderPerformanceMonitor loadedPerformance = loadedMonitor;
	            observer.onPerformance(loadedPerformance.mLastPerformanceUpdate);
	            
	            // If any URL is still waiting, the crawl loads as paused, ready to resume;
	            // otherwise it loads as crawl idle.
	            boolean isPaused = queueManager.hasWaitingUrls();
	            
	            // complete the session initialization
	            SpiderConfig sessionConfig = config;	            
	            List sessionUrls = siteUrls;	            
	            QueueManager sessionQueue =  queueManager;
	            StringPool sessionPool = stringPool;
	            SpiderStartData startData = new SpiderStartData(diskData.results, sessionConfig, sessionUrls, sessionPool, diskData.observer);	            
	            // A new robots fetcher is built from the loaded config; none is read from the
	            // file.
	            RobotsQueryHandler robots = ColumnDataUtils.createRobotsFetcher(sessionConfig);
	            SpiderPerformanceMonitor sessionPerformance = loadedMonitor;
	            SpiderSessionData sessionData = new SpiderSessionData(startData, robots, sessionQueue, sessionPerformance);
	            
	            // load final state into the state machine
	            if (isPaused) {
	            	context.changeState(new SpiderPausedState(context, sessionData));            	
	            } else {
	            	context.changeState(new SpiderCrawlIdleState(context, sessionData));
	            }
	            
	            // Sent after the state change, with the file's absolute path and its parent
	            // directory.
	            observer.onReadComplete(new SpiderStatusInfo(isPaused, diskData.file.getAbsolutePath(), diskData.file.getParent()));
        	}
        	catch (Exception e) {
        		// Closes a batch left open by a failure in the URL loop or before endBatch, ahead
        		// of the shared failure handling.
        		if (batchOpen)
        			diskData.results.endBatch();
        		onLoadFailed(e);
        	}
        		
        }
        
        private static List readSiteUrls(ObjectInputStream objectInput) throws IOException, ClassNotFoundException
        {
            logger.info("Reading site urls");
            // Site URLs are stored as a count followed by that many strings.
            int siteCount = objectInput.readInt();
            List siteUrl = new LinkedList();
            for (int i = 0; i < siteCount; i++)
                siteUrl.add((String)objectInput.readObject());
            return siteUrl;
        }
        
        private void onLoadFailed(Exception e) {
        	logger.warn("Crawl loading failed " + e.toString(), e);
        	// The stream is null if opening the file failed. A failure while closing is ignored so
        	// that the load error is still reported.
        	try {
        		if (bufferedInput != null)
        			bufferedInput.close();
        	} catch (IOException ignored) {
        	}
        	ProjectFileError err = new ProjectFileError(e.toString());
        	diskData.observer.onError(err);
        	
        	// Every load failure, at either stage, ends in the no-data idle state.
        	context.changeState(new SpiderNoDataIdleState(context));
        }
        
        @Override
        final public void onEvent() {
        	logger.info("Reading state from file '"+diskData.toString()+"'");
    	}

}
