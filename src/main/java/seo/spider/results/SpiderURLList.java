/*
 * Holds the ordered URLs of one tab filter, a ColumnSet that supplies each URL's table cells, and
 * a ResultsListener that is told of every change. Most changes come in two forms: the plain method
 * hands a task to runOnEventThread, and the Now method changes the list directly. When the
 * listener is enabled the task is queued on the Swing event thread, so the plain call returns
 * before the change happens. With the default NullResultsListener the task runs at once on the
 * caller's thread. Every public method except toString synchronizes on the list.
 */
package seo.spider.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import seo.spider.columns.ColumnSet;
import seo.spider.data.SpiderURL;
import seo.spider.data.UrlRecord;

public class SpiderURLList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Only mList is serialized; the listener and the column store are transient.
	 */
	private transient ResultsListener listener;
	private List mList;
	private transient ColumnSet dataStore;
	
	public SpiderURLList(ColumnSet dataStore) {
		this.listener = new NullResultsListener();
		mList = new ArrayList();
		this.dataStore = dataStore;
	}
	
	public final synchronized List getColumns() {
		return this.dataStore.getColumns();
	}
	
	public final synchronized void setListener(ResultsListener listener) {
		this.listener = listener;
	}
	
	public final synchronized void resetListener() {
		this.listener = new NullResultsListener();
	}
	
	public final synchronized void replaceUrl(SpiderURL existing, SpiderURL url) {
		this.runOnEventThread(new UrlPairTask(this, existing, url));
	}
	
	public final synchronized void insertUrlBefore(SpiderURL existing, SpiderURL url) {
		int index;
		// The new url takes existing's position and pushes existing back one place; when existing
		// is absent the url is appended.
		if((index = this.mList.indexOf(existing)) != -1) {
			this.mList.add(index, url);
		} else {
			this.mList.add(url);
			index = this.mList.size() - 1;
		}
		
		// The columns are populated after the list changes and before the listener is notified.
		this.dataStore.populate(url, this.listener);
		int size = this.mList.size();
		this.listener.onUrlAdded(url, index, size);
	}
	
	public final synchronized void addUrl(SpiderURL url) {
		this.runOnEventThread(new AddUrlTask(this, url));
	}
	
	public final synchronized void addUrlNow(SpiderURL url) {
		mList.add(url);
		dataStore.populate(url, this.listener);
		int size = this.mList.size();
		this.listener.onUrlAdded(url, size - 1, size);
	}
	
	public final synchronized void addAllUrls(SpiderURLList other) {
		this.runOnEventThread(new SpiderURLListTask(this, other));
	}

	public final synchronized void addAllUrlsNow(SpiderURLList other) {
		for (SpiderURL url : (List<SpiderURL>) other.mList) {
			this.addUrlNow(url);
		}

	}

	public final synchronized void removeUrl(SpiderURL url) {
		this.runOnEventThread(new UrlTask(this, url));
	}

	public final synchronized void removeUrlNow(SpiderURL url) {
		int index;
		// Nothing happens when url is absent; otherwise the listener receives the index the url
		// held and the new size.
		if((index = this.mList.indexOf(url)) != -1) {
			this.mList.remove(index);
			this.listener.onUrlRemoved(url, index, this.mList.size());
		}

	}

	public final synchronized int size() {
		return this.mList.size();
	}

	public final synchronized boolean isEmpty() {
		return this.mList.isEmpty();
	}

	public final synchronized SpiderURL getUrl(int position) {
		return (SpiderURL)this.mList.get(position);
	}

	public final synchronized void clear() {
		// The order is: empty the list, notify the listener, then reset the column store.
		this.mList.clear();
		this.listener.onClear();
		this.dataStore.reset();
	}
	
	public final synchronized Object getCell(int row, int index) {
		SpiderURL url = this.getUrl(row);
		return this.getCellByColumn(url, index);
	}

	public final synchronized Object getCellByColumn(UrlRecord record, int index) {
		return this.dataStore.getValue(record, index);
	}

	@Override
	public String toString() {
		return "SpiderURLList [mList=" + this.mList + "]";
	}

	private void runOnEventThread(Runnable task) {
		// A disabled listener means no UI is attached, so the task runs synchronously instead of
		// waiting on the Swing queue.
		if(this.listener.isEnabled()) {
			SwingUtilities.invokeLater(task);
		} else {
			task.run();
		}

	}
}
