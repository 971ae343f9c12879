/*
 * Collects, for one destination URL, every link of each kind that points at it, together with the
 * number of distinct pages that hyperlink to it. InboundLinksDatabase creates these entries, and
 * ResultsManager adds or removes links as URLs are indexed or dropped.
 */
package seo.spider.results;

import java.util.ArrayList;
import java.util.List;

import seo.spider.data.HyperLink;

public final class InboundLinkEntry
{
	public final List imageLinks = new ArrayList();
	public final List jsLinks = new ArrayList();
	public final List cssLinks = new ArrayList();
	public final List swfLinks = new ArrayList();
	public final List hyperLinks = new ArrayList();
	public final List canonicalLinks = new ArrayList();
	/**
	 * Raised once per linking page by ResultsManager.indexUrl, however many hyperlinks that page
	 * has to this destination.
	 */
	public int uniqueHyperLinkCount = 0;

	public final void addHyperLink(HyperLink link)
	{
		this.hyperLinks.add(link);
	}

	public final void removeHyperLink(HyperLink link)
	{
		// List.remove drops only the first equal link, so duplicates need one call each.
		this.hyperLinks.remove(link);
	}

	@Override
	public final String toString()
	{
		return "InboundLinkEntry [mCssLinks=" + this.cssLinks + ", mHyperLinks=" + this.hyperLinks
			+ ", mImagesLinks=" + this.imageLinks + ", mJSLinks=" + this.jsLinks + ", mCanonicalLinks="
			+ this.canonicalLinks + ", mUniqueHyperLinks=" + this.uniqueHyperLinkCount + "]";
	}
}
