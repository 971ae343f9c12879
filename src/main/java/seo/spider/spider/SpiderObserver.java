package seo.spider.spider;

/**
 * Receives updates from the spider.
 */
public interface SpiderObserver {

	void onProgress(SpiderProgress progress);
	void onPerformance(SpiderPerformance performance);

	void onFinished();
	void onIdle();
	void onReadComplete(SpiderStatusInfo status);

	void onError(ProjectFileError projectFileError);

	void onSave(SpiderProgressInfo progress);
	void onQueueLoaded(UrlListHolder state);

	void onStatus(EncodedColumnValue status);
	
	// called when a step of a process has occurred
	void onStepMessage(StateStoreUpdateData status);

}
