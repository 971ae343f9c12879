/*
 * Runnable that passes a ProjectFileError to the observer's onError, so the error report can be
 * handed to an executor and delivered on its thread.
 */
package seo.spider.spider;

public final class ProjectFileErrorTask implements Runnable {
    private SpiderObserver observer;
    private ProjectFileError error;

    public ProjectFileErrorTask(SpiderObserver observer, ProjectFileError error) {
        this.observer = observer;
        this.error = error;
    }

    @Override
    public final void run() {
        this.observer.onError(this.error);
    }
}
