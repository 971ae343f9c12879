/*
 * Declares the commands that drive a crawl. SpiderExecutor implements them by queueing each as a
 * task, and SpiderFacade implements them by forwarding to its current state.
 */
package seo.spider.spider;

import java.io.File;

/**
 * Commands accepted by a spider.
 */
public interface Spider {
	public void start(SpiderStartData start);
	public void pause();
	public void resume();
	public void stop();
	public void slowDown();
	public void speedUp();
	public void respider(ReSpiderData urls);
	public void remove(ReSpiderData urls);
	public void printDebugInfo();
	public void saveCrawl(File file);
	public void loadCrawl(SpiderReadFromDiskData restoreData);
	public void begin();
	public void readSerpData(SerpData serpData);
}
