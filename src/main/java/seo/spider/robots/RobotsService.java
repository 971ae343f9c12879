package seo.spider.robots;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.util.NamedThreadFactory;

/** Facade class for building a very fast robots.txt file lookup capable of handling a synchronous request to 
 * whether a given URL is disallowed for a given domain.  To keep it fast, all files are downloaded from the Web 
 * in another thread. */
public class RobotsService implements RobotsQueryHandler, RobotsFetchListener {
	
	private final static Logger log = Logger.getLogger(RobotsService.class.getName());
	
	private SpiderConfig config;
	
	/** Handler of results once they have been fetched */
	public RobotsFetchListener fetchListener;
	 
	/** Where the download tasks are run */
	private ExecutorService executor;
	
	/** Collection of all the downloaded robots.txt files */
	private Map cache;
	
	/** Collection of all the requests outstanding to server or in progress downloading a file */
	private Map pending;

	/** Setup the cache, handlers and pool */
	public RobotsService(SpiderConfig config) {
		this.config = config;
		this.fetchListener = null;
		this.executor = Executors.newCachedThreadPool(new NamedThreadFactory("RobotsWorker"));
	
		this.cache = new HashMap();
		this.pending = new HashMap();
		
	}

	@Override
	public final void handle(RobotsFileQuery q) {
		
		log.debug("Received robots.txt query " + q);

		try {
			URL url = ColumnDataUtils.toUrl(q.url);
			
			// Normalize to construct a url to host for getting robots file from and a cache key to combine fetches
			// per host where possible
			URL hostUrl = ColumnDataUtils.newUrl(url.getProtocol(), url.getHost(), url.getPort(), "");
			String cacheKey = url.getProtocol() + url.getHost() + ":" + url.getPort(); 

			// In cache answer query directly
			if (cache.containsKey(cacheKey)) {
				log.debug("Already have robots.txt cached for " + cacheKey);
				RobotsMatcher robots = (RobotsMatcher) cache.get(cacheKey);
				answerQuery(robots, q);

			// In progress wait for answer in separate queue for response
			} else {
				log.debug("Queuing query for " + cacheKey);

				if (pending.containsKey(cacheKey)) {
					log.debug("Download for this in progress, adding to the list");
					List queue = (List) pending.get(cacheKey);
					queue.add(q);  
				} else {
					log.debug("Starting a fresh download");
					List queue = new ArrayList();
					queue.add(q);
					pending.put(cacheKey, queue);
					// Push the task off into the ExecutorService
					executor.execute(new RobotsFetchTask(config, fetchListener, hostUrl, cacheKey));
				}
			}
		} catch (MalformedURLException ex) {	
			log.warn("Could not create a valid url from " + q.url + " reason: " + ex.toString());
		} 

	}

	/** Handles the results of a fetch and sets off the answering of all the queries relating to it already queued */
	@Override
	public final void onRobotsFetched(RobotsFetchResult result) {
		if (pending.containsKey(result.cacheKey)) {
			// Flush the cache and tasks queue for this URL
			List queue = (List) pending.get(result.cacheKey);
			pending.remove(result.cacheKey);
			cache.put(result.cacheKey, result.matcher);
			
			// Answer all the queued questions and hand over the result to the given callback
			for (Iterator i = queue.iterator(); i.hasNext(); ) {
				answerQuery(result.matcher, (RobotsFileQuery) i.next());
			}
		} else {
			log.warn("Downloaded robots file for " + result.url.toString() + " but didn't expect it");
		}		
	}

	/** Passes result answer to a query to the requestor */
	private void answerQuery(RobotsMatcher robots, RobotsFileQuery q) {
		RobotsFileAnswer answer = robots.isAllowed(q.url, q.forceUglyUrl);
		RobotsFileCallback callback = q.callback;
		if (answer.allowed) {
			callback.onAllowed();
		} else {
			callback.onDisallowed(answer.reason);
		}
	}
}
