/*
 * Callback contract for receiving urls, a total count and report text.
 */
package seo.spider.reader;

public interface UrlConsumer {

	public void begin();

	public void accept(String string);

	public void acceptCount(int doingTotalUrls);

	public void report(String string);
}
