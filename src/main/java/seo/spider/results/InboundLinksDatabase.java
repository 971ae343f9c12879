/*
 * Maps each destination URL to its InboundLinkEntry and keeps the owning ResultsManager, so
 * indexing code can reach back to it.
 */
package seo.spider.results;

import java.util.HashMap;
import java.util.Map;

public final class InboundLinksDatabase
{
	final ResultsManager owner;
	final Map inboundLinkMap;

	public InboundLinksDatabase(ResultsManager owner)
	{
		super();
		this.owner = owner;
		this.inboundLinkMap = new HashMap();
	}

	public final InboundLinkEntry getEntry(String url)
	{
		
		InboundLinkEntry entry;
		
		// This is a get-or-create lookup, so it never returns null; every new URL asked about gets
		// an empty entry that stays until resetAll clears the map.
		if ((entry = (InboundLinkEntry)this.inboundLinkMap.get(url)) == null) {
			entry = new InboundLinkEntry();
			this.inboundLinkMap.put(url, entry);
		}
		
		return entry;
		
	}

	@Override
	public final String toString()
	{
		return "SpiderInboundlLinksDatabase [mInboundLinkDB=" + this.inboundLinkMap + "]";
	}
}
