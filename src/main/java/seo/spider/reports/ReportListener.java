/*
 * Callbacks through which report tasks publish progress, completion and failure.
 */
package seo.spider.reports;

import seo.spider.spider.StateStoreUpdateData;

public interface ReportListener {

	void onStatus(StateStoreUpdateData update);
	void onComplete();
	void onError(ReportError err);

}
