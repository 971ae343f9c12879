/*
 * Interface through which states reach the object that owns them: switching the current state, the
 * worker and main executors, the page listener, a progress report and the slow-down check.
 * ReadingSerpDataState uses changeState and the main executor to run itself step by step.
 */
package seo.spider.spider;

import java.util.concurrent.ExecutorService;

public abstract interface SpiderStateContext {
    public abstract void changeState(SpiderState state);

    public abstract PageListener getFetcher();

    public abstract ExecutorService getWorkerExecutor();

    public abstract ExecutorService getMainExecutor();

    public abstract void reportProgress();

    public abstract boolean isSlowDown();
}
