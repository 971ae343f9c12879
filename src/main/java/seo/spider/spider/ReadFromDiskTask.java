package seo.spider.spider;

/**
 * Runs a read of spider state from disk.
 */
public final class ReadFromDiskTask implements Runnable {
	
	private Spider spider;
	private SpiderReadFromDiskData data;

	public ReadFromDiskTask(Spider spider, SpiderReadFromDiskData data) {
		super();
		this.spider = spider;
		this.data = data;
	}

	@Override
	final public void run() {
		this.spider.loadCrawl(data);
	}
}
