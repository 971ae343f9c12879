/*
 * Holds a raw list of URLs to crawl again; toString prints that list's contents.
 */
package seo.spider.spider;

import java.util.List;

public final class ReSpiderData
{
	final List urls;

	public ReSpiderData(List urls)
	{ this.urls = urls; }

	@Override
	public final String toString()
	{ return "SpiderReSpiderData [mUrlToRespider=" + this.urls.toString() + "]"; }
}
