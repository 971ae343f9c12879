/*
 * Callbacks that SerpReadTask makes from its worker thread, so implementations run on that thread
 * and not on the caller's.
 */
package seo.spider.reader;

public interface ReadListener {

	/**
	 * called before starting
	 */
	public void onStart();

	/**
	 * called whenever a message is available
	 * @param string the message text
	 */
	public void onMessage(String string);

	/**
	 * called at the end of reading file
	 * @param size the number of lines read
	 */
	public void onCount(int size);


}
