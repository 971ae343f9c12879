package seo.spider.spider;

/**
 * Idle state used when no crawl data is loaded.
 */
public final class SpiderNoDataIdleState extends SpiderIdleState{
	public SpiderNoDataIdleState(SpiderStateContext context){
		super(context, "SpiderNoDataIdleState");
	}

}
