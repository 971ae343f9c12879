/*
 * Captures a UrlRecord with the title and description it had when the snapshot was built.
 */
package seo.spider.ui;

import seo.spider.data.UrlRecord;

final class SerpItemSnapshot
{
	UrlRecord item;
	String title;
	String description;
	
	SerpItemSnapshot(final SERPPanel panel, UrlRecord newItem)
	{
		this.item = newItem;
		// Copied now, so later edits to the record do not change these saved values.
		this.title = newItem.getTitle();
		this.description = newItem.getDescription();
	}
}
