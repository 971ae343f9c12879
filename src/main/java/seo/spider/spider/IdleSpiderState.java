/*
 * Idle state entered once every SERP line has been read. Unlike the base class, which only logs a
 * warning, it handles remove requests by passing their URLs to the results manager.
 */
package seo.spider.spider;

public final class IdleSpiderState extends SpiderIdleState {
    private SerpData serpData;

    IdleSpiderState(SpiderStateContext context, SerpData serpData) {
        super(context, "SpiderSERPIdleState");
        this.serpData = serpData;
    }

    @Override
    public final void onRemove(ReSpiderData reData) {
        this.serpData.results.processUrls(reData.urls);
    }
}
