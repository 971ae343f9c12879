/*
 * Interface through which states reach the object that owns them: switching the current state, the
 * worker and background executors, the page listener, an idle signal and a crawling check.
 * ReadingSerpDataState uses setState and the background executor to run itself step by step.
 */
package seo.spider.spider;

import java.util.concurrent.ExecutorService;

public abstract interface SpiderStateContext {
    public abstract void setState(SpiderState state);

    public abstract PageListener getPageListener();

    public abstract ExecutorService getWorkerExecutor();

    public abstract ExecutorService getBackgroundExecutor();

    public abstract void signalIdle();

    public abstract boolean isCrawling();
}
