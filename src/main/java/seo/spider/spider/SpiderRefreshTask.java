/*
 * Runnable that asks the spider context to report progress when run.
 */
package seo.spider.spider;

public final class SpiderRefreshTask implements Runnable{

	private SpiderStateContext spider;
	
	public SpiderRefreshTask(SpiderStateContext spider){
		this.spider = spider;
	}

	@Override
	final public void run() {
		spider.reportProgress();
	}}
