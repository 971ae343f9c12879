/*
 * A link or image found on a page: its destination URL and its link or alt text.
 */
package seo.spider.sitemap;

public final class LinkEntry {
	public final String url;
	public final String text;

	public LinkEntry(String url, String text) {
		this.url = url;
		this.text = text;
	}
}
