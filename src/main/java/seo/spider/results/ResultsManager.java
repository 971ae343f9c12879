/*
 * Indexes crawled URLs into a set of overview tabs and an inbound-link database, and keeps summary
 * statistics. addUrl records a URL, indexes its outgoing links by destination, lets every active
 * tab process it, and updates top pages and response-time buckets. processUrls undoes the link
 * indexing and tab membership for URLs being removed. beginBatch and endBatch bracket bulk loads,
 * in which top pages are computed once at the end instead of on every add. getState and setState
 * carry the URL map and the custom elements' lists across a save and restore.
 */
package seo.spider.results;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.data.CSSLink;
import seo.spider.data.CanonicalLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.seoelements.AjaxOverview;
import seo.spider.seoelements.CustomElement;
import seo.spider.seoelements.CustomSEOElementPersistableState;
import seo.spider.seoelements.DirectivesElement;
import seo.spider.seoelements.ExternalElement;
import seo.spider.seoelements.Heading1Element;
import seo.spider.seoelements.Heading2Element;
import seo.spider.seoelements.ImagesElement;
import seo.spider.seoelements.InternalUriTab;
import seo.spider.seoelements.MetaDescriptionTab;
import seo.spider.seoelements.MetaKeywordsTab;
import seo.spider.seoelements.OverviewTab;
import seo.spider.seoelements.PageTitlesOverview;
import seo.spider.seoelements.ProtocolTab;
import seo.spider.seoelements.ResponseCodeTab;
import seo.spider.seoelements.UriOverview;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UIModeListener;

public class ResultsManager implements UIModeListener
{
	/**
	 * Keyed by destination URL; it is built with this manager as its owner, so indexUrl can pass
	 * each image back through db.owner.
	 */
	final InboundLinksDatabase inboundDb = new InboundLinksDatabase(this);
	final SpiderConfig config;
	ResultsState state;
	
	SearchResultsStats linkStats;
	ImagesElement overviewElements;
	CustomElement customElements;
	List elements;
	/**
	 * elements is the fixed list built by initElements; activeElements is the subset that
	 * processing, removal and lookup by title use, and it is rebuilt on each config change.
	 */
	List activeElements;

	/**
	 * Passed to each tab's process call, so tabs can tell a bulk load from a single add.
	 */
	boolean batchUpdating;

	public void processImage(Image image) {
		
		// Images go to every tab, including tabs the current mode has made inactive.
		for (OverviewTab tab : (List<OverviewTab>)elements) {
			tab.processImage(image);
		}
		
	}
	
	public ResultsManager(SpiderConfig spiderConfig) {
		this.config = spiderConfig;
		this.state = new ResultsState();
		this.linkStats = new SearchResultsStats(this);
		this.overviewElements = new ImagesElement(spiderConfig);
		this.customElements = new CustomElement(spiderConfig);
		this.elements = new LinkedList();
		this.activeElements = new LinkedList();
		// initElements has to run before addAll, or no tab starts active.
		this.initElements(spiderConfig);
		this.activeElements.addAll(this.elements);
		this.batchUpdating = false;
	}

	public List getActiveElements() {
		return this.activeElements;
	}

	public void resetAll() {
		
		this.inboundDb.inboundLinkMap.clear();
		this.state.urlMap.clear();
		this.state.results.mBlockedByRobotsTxt = 0;

		// All tabs are cleared, not just the active ones, so tabs hidden by the mode hold no stale
		// URLs.
		for (OverviewTab tab : (List<OverviewTab>)elements) {
			tab.clear();
		}

		this.linkStats.reset();
	}

	public SearchResultsStats getStats() {
		return this.linkStats;
	}

	public ResultsState getState() {
		// elementState is refreshed on every call, so a saved state always carries the custom
		// elements' current lists.
		this.state.elementState = this.customElements.state;
		return this.state;
	}

	public void setState(ResultsState newState) {
		this.state = newState;
		CustomElement custom = this.customElements;
		// elementState has to be non-null here, which holds for any state that came from getState.
		CustomSEOElementPersistableState saved = this.state.elementState;
		String[] names = CustomElement.filterNames5;

		// Copies the saved list for each of the first ten custom filter names; when the listener
		// is enabled, addAllUrls may complete later on the event thread.
		for(int i = 0; i < 10; ++i) {
			String name = names[i];
			SpiderURLList savedList;
			if((savedList = (SpiderURLList)saved.mMap.get(name)) != null) {
				((SpiderURLList)custom.state.mMap.get(name)).addAllUrls(savedList);
			}
		}

		custom.state.mAllCount = saved.mAllCount;
	}

	public void processUrls(List urls) {
		
		for (SpiderURL url : (List<SpiderURL>) urls) {
			
			for (OverviewTab tab : (List<OverviewTab>)activeElements) {
				tab.removeUrl(url);
			}
			
			
			InboundLinksDatabase db = this.inboundDb;
			Set linkedEntries = new HashSet();

			// getEntry creates an entry on demand, so removing a link to an unseen destination
			// leaves an empty entry in the map.
			for (HyperLink link : (List<HyperLink>) url.getInternalOutboundLinks())
			{
				InboundLinkEntry entry = db.getEntry(link.destination);
				entry.removeHyperLink(link);
				linkedEntries.add(entry);
			}
			
			for (HyperLink link : (List<HyperLink>) url.getExternalOutboundLinks())
			{
				InboundLinkEntry entry = db.getEntry(link.destination);
				entry.removeHyperLink(link);
				linkedEntries.add(entry);
			}

			for (InboundLinkEntry entry : (Set<InboundLinkEntry>) linkedEntries) {
				--entry.uniqueHyperLinkCount;
			}

			for (CSSLink link : (List<CSSLink>) url.getCssLinks()) {
				InboundLinkEntry entry = db.getEntry(link.mDestination);
				entry.cssLinks.remove(link);
			}
			
			for (Image image : (List<Image>) url.getImages()) {
				InboundLinkEntry entry = db.getEntry(image.destination);
				entry.imageLinks.remove(image);
			}
			
			for (JSLink link : (List<JSLink>) url.getJsLinks()) {
				InboundLinkEntry entry = db.getEntry(link.mDestination);
				entry.jsLinks.remove(link);
			}
			
			for (SWFLink link : (List<SWFLink>) url.getSwfLinks()) {
				InboundLinkEntry entry = db.getEntry(link.mDestination);
				entry.swfLinks.remove(link);
			}

			for (CanonicalLink link : (List<CanonicalLink>) url.getCanonicalLinks()) {
				InboundLinkEntry entry = db.getEntry(link.mDestination);
				entry.canonicalLinks.remove(link);
			}

			Map urlMap = this.state.urlMap;
			urlMap.remove(url.mUrl);
		}

	}

	public void addUrl(SpiderURL url) {
		Map urlMap = this.state.urlMap;
		// The map entry is stored before indexing, so a later URL with the same string replaces
		// this one.
		urlMap.put(url.mUrl, url);
		this.indexUrl(url);
		SearchResultsStats stats;
		if((stats = this.linkStats).filter.isInScope(url)) {
			++stats.count;
		}

		// Outside a batch, top pages are updated on every add: each distinct destination is scored
		// by its entry's uniqueHyperLinkCount, and this URL itself is scored 1.
		if(!stats.enabled) {
			Set destinations = new HashSet();

			for (HyperLink link : (List<HyperLink>) url.getInternalOutboundLinks()) {
				destinations.add(link.destination);
			}

			for (HyperLink link : (List<HyperLink>) url.getExternalOutboundLinks()) {
				destinations.add(link.destination);
			}

			InboundLinksDatabase db = stats.crawlData.getInboundDb();

			for (String destination : (Set<String>) destinations) {
				InboundLinkEntry entry = db.getEntry(destination);
				int uniqueCount = entry.uniqueHyperLinkCount;
				stats.addTopPage(new UrlCount(destination, uniqueCount));
			}

			stats.addTopPage(new UrlCount(url.mUrl, 1));
		}

		if(!url.mResponseTime.isEmpty()) {
			long responseTime = Long.valueOf(url.mResponseTime).longValue();
			// The bucket is the whole number of seconds, capped at 10: 2500 ms goes to bucket 2
			// and 15000 ms to bucket 10, so the array needs 11 slots; a value that is not numeric
			// makes Long.valueOf throw.
			int bucket = Math.min((int)Math.floor(responseTime / 1000.0F), 10);
			++stats.urlCountsByDepth[bucket];
			stats.totalTime += responseTime;
		}

	}

	public void endBatch() {
		this.batchUpdating = false;
		SearchResultsStats stats = this.linkStats;

		// After a batch, every stored URL is scored once by its own inbound entry's unique count,
		// in place of the per-add scoring.
		for (SpiderURL url : (Collection<SpiderURL>) stats.crawlData.getState().urlMap.values()) {
			int uniqueCount = url.linkLists.uniqueHyperLinkCount;
			stats.addTopPage(new UrlCount(url.mUrl, uniqueCount));
		}

		stats.enabled = false;
	}

	public void beginBatch() {
		// Setting enabled turns off the per-add top-page work in addUrl until endBatch runs.
		this.batchUpdating = true;
		this.linkStats.enabled = true;
	}

	public OverviewTab getElement(String elementName) {
		OverviewTab element = null;
		
		for (OverviewTab tab : (List<OverviewTab>)getActiveElements()) {
			
			// The first active tab with a matching title wins; null is returned when none matches,
			// including a tab the mode has made inactive.
			if (tab.getTitle().equals(elementName)) {
				element = tab; 
				break;
			}
		}
		
		return element;
		
	}

	public SpiderURLList getUrls(String elementName, String filterName) {
		// An unknown or inactive element name makes this throw NullPointerException.
		return this.getElement(elementName).getList(filterName);
	}

	public InboundLinksDatabase getInboundDb() {
		return this.inboundDb;
	}

	public ImagesElement getOverviewElement() {
		return this.overviewElements;
	}

	public void incrementRobotsBlocked() {
		++this.state.results.mBlockedByRobotsTxt;
	}

	@Override
	public void onModeChanged(boolean enabled) {
	}

	@Override
	public void onConfigChanged(UIModeConfig modeConfig) {
		// The active list is rebuilt from elements, so tabs keep their original order.
		this.activeElements.clear();

		for (OverviewTab tab : (List<OverviewTab>)elements) {
			if(modeConfig.isElementAllowed(tab.getTitle())) {
				this.activeElements.add(tab);
			}
		}

	}

	@Override
	public void onReset() {
	}

	void indexUrl(SpiderURL url) {
		InboundLinksDatabase db = this.inboundDb;
		// A set of entries makes uniqueHyperLinkCount count each linking page once: a page that
		// links twice to /a adds two hyperlinks to /a's entry but only 1 to its unique count.
		Set linkedEntries = new HashSet();

		for (HyperLink link : (List<HyperLink>) url.getInternalOutboundLinks()) {
			InboundLinkEntry entry = db.getEntry(link.destination);
			entry.addHyperLink(link);
			linkedEntries.add(entry);
		}

		for (HyperLink link : (List<HyperLink>) url.getExternalOutboundLinks()) {
			InboundLinkEntry entry = db.getEntry(link.destination);
			entry.addHyperLink(link);
			linkedEntries.add(entry);
		}

		for (InboundLinkEntry entry : (Set<InboundLinkEntry>) linkedEntries) {
			++entry.uniqueHyperLinkCount;
		}

		for (CSSLink link : (List<CSSLink>) url.getCssLinks()) {
			InboundLinkEntry entry = db.getEntry(link.mDestination);
			entry.cssLinks.add(link);
		}

		for (Image image : (List<Image>) url.getImages()) {
			InboundLinkEntry entry = db.getEntry(image.destination);
			entry.imageLinks.add(image);
			db.owner.processImage(image);
		}

		for (JSLink link : (List<JSLink>) url.getJsLinks()) {
			InboundLinkEntry entry = db.getEntry(link.mDestination);
			entry.jsLinks.add(link);
		}

		for (SWFLink link : (List<SWFLink>) url.getSwfLinks()) {
			InboundLinkEntry entry = db.getEntry(link.mDestination);
			entry.swfLinks.add(link);
		}

		for (CanonicalLink link : (List<CanonicalLink>) url.getCanonicalLinks()) {
			InboundLinkEntry entry = db.getEntry(link.mDestination);
			entry.canonicalLinks.add(link);
		}

		// The URL's own entry gathers the links that point at it, both earlier and later ones.
		url.linkLists = db.getEntry(url.mUrl);
		SpiderCrawlConfig crawlConfig = this.config.mPersistableState.mCrawlConfig;
		// When the crawl config respects noindex or canonicals, such URLs are kept in the map and
		// link database but no active tab processes them.
		boolean excludedByNoindex = crawlConfig.mRespectNoindex && DirectivesElement.isNoindex(url);
		boolean excludedByCanonical = crawlConfig.mRespectCanonical && !url.hasSelfCanonical();
		if(!excludedByNoindex && !excludedByCanonical) {
			for (OverviewTab tab : (List<OverviewTab>)activeElements) {
				tab.process(url, this.batchUpdating);
			}
		}

		// The content is cleared only after the tabs have processed it, so any tab that needs the
		// page body has to read it in process.
		url.mContent = "";
	}

	/**
	 * The order added here is the order in which tabs process URLs and appear in the active list.
	 */
	void initElements(SpiderConfig spiderConfig) {
		this.elements.add(new InternalUriTab());
		this.elements.add(new ExternalElement());
		this.elements.add(new ProtocolTab());
		this.elements.add(new ResponseCodeTab());
		this.elements.add(new UriOverview(spiderConfig));
		this.elements.add(new PageTitlesOverview(spiderConfig));
		this.elements.add(new MetaDescriptionTab(spiderConfig));
		this.elements.add(new MetaKeywordsTab());
		this.elements.add(new Heading1Element(spiderConfig));
		this.elements.add(new Heading2Element(spiderConfig));
		this.elements.add(this.overviewElements);
		this.elements.add(new DirectivesElement());
		this.elements.add(new AjaxOverview());
		this.elements.add(this.customElements);
	}
}
