/*
 * Recounts the totals on every change to the model, including filtered and sorted updates, by
 * calling the view's updateTotals.
 */
package seo.spider.ui.list;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableChangeListener implements TableModelListener {
    private SpiderUrlListView view;

    TableChangeListener(final SpiderUrlListView listView) {
        this.view = listView;
    }

    @Override
    public final void tableChanged(TableModelEvent event) {
		view.updateTotals();
	}
}
