/*
 * Tracks crawl URLs through three maps in the persistable state: waiting, active and done, plus a
 * root map from each URL to the root that started its crawl. addUrls admits only URLs found in
 * none of the maps, within the optional total limit. A URL already known goes to
 * enqueueDiscovered, which lowers stored levels and pushes those improvements through the links of
 * done pages. markDone moves a URL from active to done and counts it in the optional level
 * histogram. The histogram counts only URLs that Html2xxInternalFilter.isHtml2xx accepts, and it
 * folds every level above 10 into slot 10.
 */
package seo.spider.spider;

import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.data.CSSLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.SpiderURL;
import seo.spider.data.UrlRecord;
import seo.spider.seoelements.Html2xxInternalFilter;

/**
 * Deals with what needs to be crawled, what has not been crawled yet and has
 * the count of progress;
 * 
 */
public final class QueueManager {

	private static final Logger LOG = Logger.getLogger(QueueManager.class
			.getName());

	private final SpiderConfig config;
	
	QueueMangerPersistableState persistableState;
	/**
	 * Owned by the caller and may be null, which turns histogram updates off. Indexes are capped
	 * at 10, so a non-null array needs at least 11 slots.
	 */
	private int[] levelCounts;

	public QueueManager(final List rules,
			final SpiderConfig config, int[] levelCounts){
		this(new QueueMangerPersistableState(rules), config, levelCounts);
		this.levelCounts = levelCounts;
	}
	
	/**
	 * Creates a queue manager from an existing state
	 */
	public QueueManager(
			QueueMangerPersistableState state,
			final SpiderConfig config,
			int[] levelCounts) {
		this.persistableState = state;
		this.config = config;
		this.levelCounts = levelCounts;
		// The counts of every done URL are added on top of whatever the passed array already
		// holds.
		initLevelCounts();
	}

	/**
	 * Asks the queue manager if any urls are waiting to be processed
	 * 
	 * @return true if waiting urls are available
	 */
	public final boolean hasWaitingUrls() {
		return !persistableState.mWaitingMap.isEmpty();
	}

	/**
	 * Check if the queue is empty
	 * 
	 * @return true if finished
	 */
	public final boolean isComplete() {
		// Complete only when nothing is active and nothing is waiting.
		return persistableState.mActiveMap.isEmpty() && !hasWaitingUrls();
	}

	/**
	 * Queues the given urls at the given level.
	 * 
	 * @param urls
	 *            to be processed
	 */
	public final void addUrls(final List<String> urls, final int level,
			final String root, final int currentRedirect) {

		// New URLs inherit the starting root recorded for root; this is null if root has no entry.
		final String rootUrlUsedForStartingSpider = (String) persistableState.mRootMap
				.get(root);

		final List<QueueURL> seenUrls = new LinkedList<QueueURL>();
		// The total is taken once before the loop; the batch's own admitted URLs are added through
		// seenUrls.size().
		final int seenSize = persistableState.mWaitingMap.size()
				+ persistableState.mActiveMap.size()
				+ persistableState.mDoneMap.size();
		for (String url : urls) {
			final QueueURL newData = new QueueURL(url, level, 0,
					currentRedirect, false);
			LOG.debug("Queued url " + url + " with redirect count set to "
					+ currentRedirect);

			if (!seenUrls.contains(newData)) {
				if (isNew(newData)) {
					// make config code shorter
					SpiderCrawlConfig c = config.mPersistableState.mCrawlConfig;

					// Example: limit 100 with 98 URLs already tracked and three new ones in the
					// batch. The first two pass (98 + 0 and 98 + 1 are below 100), and the third
					// fails at 98 + 2.
					if (!c.mLimitSearchTotal
							|| seenSize + seenUrls.size() < c.mSearchTotalLimit) {
						persistableState.mRootMap
								.put(newData.mUrl, rootUrlUsedForStartingSpider);
						seenUrls.add(newData);
					}
				} else {
					// A URL that is already waiting, active or done is not queued again, but the
					// level it arrived with may lower its stored level.
					enqueueDiscovered(url, level);
				}
			}
		}
		// Waiting entries are written only after the loop, so isNew inside the loop sees only URLs
		// tracked before this call.
		for (QueueURL d : seenUrls) {
			persistableState.mWaitingMap.put(d.mUrl, d);
		}
	}

	/**
	 * Removes the url from the active list and puts it back into the waiting
	 * queue.
	 * 
	 * @param url
	 *            to be re crawled
	 */
	public final void requeueFetched(UrlRecord url) {
		persistableState.mActiveMap.remove(url.getUrl());

		// The crawl count, redirect count and escaped-fragment flag are kept. addWaiting drops the
		// URL if it is still waiting or done.
		addWaiting(new QueueURL(url.getUrl(),
				url.getLevel(), url
						.getCrawlCount(), url
						.getRedirectCount(), url
						.hasEscapedFragment()));
	}

	/**
	 * Restores the url from the done list into the queue.
	 * 
	 * @param s
	 *            spiderURL
	 */
	public final void requeueDone(SpiderURL s) {
		SpiderURL removed = (SpiderURL) persistableState.mDoneMap. remove(s.mUrl);
		if (removed != null && levelCounts != null && Html2xxInternalFilter.isHtml2xx(removed)) {
			// the url leaves done, so its count leaves the histogram
			int oldLevel = Math.min(removed.mLevel, 10);
			levelCounts[oldLevel] = levelCounts[oldLevel] - 1;
		}
		
		// Removing from done first is required, or addWaiting would see the URL as known and drop
		// it.
		addWaiting(new QueueURL(s.mUrl, s.mLevel,
				s.mCrawlCount, s.mRedirectCount, s.hasEscapedFragment()));
	}
	
	public final void requeueAll(final List<SpiderURL> urls) {
		for (final SpiderURL s : urls){
			// Counters are reset before requeueDone copies them into the new waiting entry.
			s.mCrawlCount = 0;
			s.mCrawlInEscapedFragmentForm = false;
			requeueDone(s);
		}
	}

	/**
	 * marks a page as complete. This includes removing the url from the active
	 * list.
	 * 
	 * @param url
	 *            the url that has completed crawling
	 */
	public final void markDone(SpiderURL url) {
		persistableState.mActiveMap.remove(url.mUrl);
		persistableState.mDoneMap.put(url.mUrl, url);
		// The histogram changes only here and in enqueueDiscovered's done branch.
		updateLevelHistogram(url);
	}
	

	@Override
	public synchronized final String toString() {
		return "QueueManager active" + persistableState.mActiveMap.size();
	}

	public final SpiderProgress getCounts() {
		return new SpiderProgress(persistableState.mDoneMap.size(),
				persistableState.mActiveMap.size(), persistableState.mWaitingMap.size());
	}
	
	public final void logActiveUrls(){
		
		LOG.info("Active list contains " + persistableState.mActiveMap.size()
				+ " urls");
		for (String url : (Set<String>) persistableState.mActiveMap.keySet()) {
			LOG.info(url);
		}
	}
	
	/**
	 * A URL counts as new only if none of the three maps holds it.
	 */
	private boolean isNew(QueueURL url) {
		return !persistableState.mDoneMap.containsKey(url.mUrl)
				&& !persistableState.mActiveMap.containsKey(url.mUrl)
				&& !persistableState.mWaitingMap.containsKey(url.mUrl);
	}

	// collects all the links on the url, resources included, as queue
	// entries at the given level
	private static Deque collectLinks(SpiderURL url, final int nextLevel) {
		// Every kind of outbound reference, resources included, is queued at nextLevel. push adds
		// to the head, so the entries come out in reverse order.
		Deque temp = new LinkedList();

		for (final HyperLink link : (List<HyperLink>) url.getInternalOutboundLinks()) {
			temp.push(new QueueURL(link.destination, nextLevel));
		}

		for (final HyperLink link : (List<HyperLink>) url.getExternalOutboundLinks()) {
			temp.push(new QueueURL(link.destination, nextLevel));
		}
		// css, js and images
		for (final CSSLink link : (List<CSSLink>) url.getCssLinks()) {
			temp.push(new QueueURL(link.mDestination, nextLevel));
		}
		for (final JSLink link : (List<JSLink>) url.getJsLinks()) {
			temp.push(new QueueURL(link.mDestination, nextLevel));
		}
		for (final Image link : (List<Image>) url.getImages()) {
			temp.push(new QueueURL(link.destination, nextLevel));
		}
		return temp;
	}
	
	private void enqueueDiscovered(String url, int level) {

		// add it to the deque
		Deque<QueueURL> toCheck = new LinkedList<QueueURL>();

		
		toCheck.push(new QueueURL(url, level));
		QueueURL sd;

		// The loop pops from the head while addAll appends to the tail. It ends because links are
		// followed only when a done page's level strictly drops.
		do {
			// pop the next url off
			sd = toCheck.pop();
			
			// find it in one of the maps
			boolean inWaiting = false;
			QueueURL waitingData;
			if (null != (waitingData = 
					(QueueURL) persistableState.mWaitingMap.get(sd.mUrl))) {
				// Levels are only ever lowered. A waiting or active entry is updated in place, but
				// its links are not followed.
				if (sd.mLevel < waitingData.mLevel) {

					waitingData.mLevel = sd.mLevel;

				}
				inWaiting = true;
			}

			boolean inActive = false;
			SpiderURL active;
			if (!inWaiting
					&& (active = (SpiderURL) persistableState.mActiveMap.get(sd.mUrl)) != null) {
				if (sd.mLevel < active.mLevel) {

					active.mLevel = sd.mLevel;

				}
				inActive = true;
			}

			if (!inWaiting && !inActive) {
				Deque links;
				
				SpiderURL d;
				
				// Only done pages have collected links, so only a lowered done page pushes its
				// links forward, at its new level plus one.
				if ((d = (SpiderURL) persistableState.mDoneMap.get(sd.mUrl)) != null) {
					if (sd.mLevel < d.mLevel) {
						int oldLevel = d.mLevel;
						int newLevel = sd.mLevel;

						if (levelCounts != null && Html2xxInternalFilter.isHtml2xx(d)) {

							// the url is already in done: decrement the
							// histogram at its old level, then increment the
							// new level

							// all levels above the last one are counted in
							// the last one
							int origLevel = Math.min(oldLevel, 10);
							int newLevel2 = Math.min(newLevel, 10);

							// Example: old level 12 and new level 4 move one count from slot 10 to
							// slot 4.
							levelCounts[origLevel] = levelCounts[origLevel] - 1;
							levelCounts[newLevel2] = levelCounts[newLevel2] + 1;

						}

						d.mLevel = sd.mLevel;
						// get links to follow up after
						links = collectLinks(d, sd.mLevel + 1);
						
					} else {
						// An equal or higher level changes nothing, and nothing is propagated.
						links = new LinkedList();
					}
				} else {
					links = new LinkedList();
				}
				
				toCheck.addAll(links);
			}

		} while (!toCheck.isEmpty());

	}

	private void addWaiting(QueueURL data) {
		// Already waiting, active or done URLs are dropped, so a URL is never duplicated across
		// the maps.
		if (isNew(data)) {
			persistableState.mWaitingMap.put(data.mUrl, data);
		}
		// any already waiting, active or completed url is ignored
	}
	private void updateLevelHistogram(SpiderURL url){

		if(levelCounts == null){
			return;
		}
		
		// Only URLs accepted by isHtml2xx are counted; others leave the histogram unchanged.
		if (Html2xxInternalFilter.isHtml2xx(url)) {
			
			// all levels above the last one are counted in the last one
			int levelVisited = Math.min(url.mLevel, 10);
			
			levelCounts[levelVisited] = levelCounts[levelVisited] + 1;

		}

	}
	private void initLevelCounts(){
		// Rebuilds the histogram from a restored done map, so a resumed crawl keeps its level
		// counts.
		for (SpiderURL url : (Collection<SpiderURL>) persistableState.mDoneMap.values()) {
			updateLevelHistogram(url);
		}
	}
}
