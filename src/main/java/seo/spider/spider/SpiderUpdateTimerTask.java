package seo.spider.spider;

import java.util.TimerTask;

/**
 * This class is configured with a spider context and expects to be triggered by a timer. When triggered it schedules a progress
 * report on the main executor.
 */
public final class SpiderUpdateTimerTask extends TimerTask{

	private SpiderStateContext spider;

	public SpiderUpdateTimerTask(SpiderStateContext spider){
		this.spider = spider;
	}

	// Reports progress on the main executor.
	@Override
	final public void run() {
		SpiderRefreshTask task = new SpiderRefreshTask(spider);
		spider.getMainExecutor().execute(task);
	}

}
