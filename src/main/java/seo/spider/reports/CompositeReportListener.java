/*
 * Forwards each report callback to every registered listener in the order they were added; a
 * listener added twice is called twice.
 */
package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import seo.spider.spider.StateStoreUpdateData;

public final class CompositeReportListener implements ReportContext {

	private final List<ReportListener> listeners = new LinkedList<ReportListener>();

	public final void addListener(ReportListener listener) {

		this.listeners.add(listener);
	}

	@Override
	public final void onStatus(StateStoreUpdateData update) {
		// An exception thrown by one listener stops the call from reaching the listeners after it.
		for (ReportListener listener : listeners) {
			listener.onStatus(update);
		}
	}

	@Override
	public final void onComplete() {

		for (ReportListener listener : listeners) {
			listener.onComplete();
		}
	}

	@Override
	public final void onError(ReportError err) {

		for (ReportListener listener : listeners) {
			listener.onError(err);
		}
	}

}
