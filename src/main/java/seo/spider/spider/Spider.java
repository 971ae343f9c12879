package seo.spider.spider;

import java.io.File;

/**
 * Commands accepted by a spider.
 */
public interface Spider {
	public void start2(SpiderStartData start);
	public void stop2();
	public void resume2();
	public void clear2();
	public void slowDownSpider();
	public void speedUp2();
	public void respider2(ReSpiderData urls);
	public void remove2(ReSpiderData urls);
	public void debug2();
	public void writeStateToDisk2(File file);
	public void readStateFromDisk2(SpiderReadFromDiskData restoreData);
	public void continueReadingFromDisk2();
	public void readSerpData(SerpData serpData);
}
