/*
 * The data saved and restored for a crawl: URLs keyed by their string, the custom element state
 * that getState fills in, and the result counters.
 */
package seo.spider.results;

import java.util.HashMap;
import java.util.Map;

import seo.spider.seoelements.CustomSEOElementPersistableState;

public final class ResultsState
{
	public Map urlMap = new HashMap();
	public CustomSEOElementPersistableState elementState = null;
	public SerializableSpiderResults results = new SerializableSpiderResults();
}
