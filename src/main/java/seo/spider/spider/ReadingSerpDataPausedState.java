/*
 * Paused state for SERP data reading. It keeps the SERP data, current page and stop watch, so
 * resuming builds a ReadingSerpDataState that continues from that page. Clearing drops back to the
 * no-data idle state.
 */
package seo.spider.spider;

import seo.spider.time.StopWatch;

public final class ReadingSerpDataPausedState extends SpiderState{
	private final SerpData data;
	private final int currentPage;
	private final StopWatch firstPageStopWatch;

	public ReadingSerpDataPausedState(SpiderStateContext context, SerpData serpData, int pageCount, StopWatch watch) {
		super(context, "SpiderReadingSERPDataPausedState");
		this.data = serpData;
		this.currentPage = pageCount;
		this.firstPageStopWatch = watch;
	}

	@Override
	final public void onEvent() {}
	
	@Override
	final public void onResume() {
		ReadingSerpDataState state = new ReadingSerpDataState(context, data, currentPage, firstPageStopWatch);
		context.changeState(state);
	}

	@Override
	final public void onClear() {
		context.changeState(new SpiderNoDataIdleState(context));
	}

	@Override
	final public void onRemove(ReSpiderData data) {
		// Hands the URLs to the results' processUrls, and the state stays paused.
		this.data.results.processUrls(data.urls);
	}
	
}
