/*
 * Logs how long a click on a column header took to handle: the time between the event's timestamp
 * and this listener running, together with the name of the clicked column.
 */
package seo.spider.ui.list;

import java.awt.event.MouseEvent;

import seo.spider.time.StopWatchResult;
import seo.spider.ui.MouseClickAdapter;

final class SortTimingListener extends MouseClickAdapter {

    private SpiderUrlListView view;

    SortTimingListener(final SpiderUrlListView listView) {
        this.view = listView;
    }

	@Override
	public final void mouseClicked(MouseEvent event) {
        // Clicks that miss every column return -1 and are not logged.
        int column = view.table.columnAtPoint(event.getPoint());
        if (column != -1) {
            String colName = view.table.getColumnName(column);
            // Sorting runs on the event thread before this code, so the difference from getWhen
            // covers that work; a 1500 ms gap, for example, is logged through StopWatchResult.
            long elapsed = System.currentTimeMillis() - event.getWhen();
            StopWatchResult result = new StopWatchResult(elapsed);
            SpiderUrlListView.logger.info(new StringBuilder(
                "Sort on column \"").append(colName).append(
					"\" took ").append(result).toString());
				}
			}
}
