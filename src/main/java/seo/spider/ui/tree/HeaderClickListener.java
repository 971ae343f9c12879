/*
 * Logs how long a column header click took to handle, measured from the mouse event's timestamp to
 * the moment this listener runs. Clicks outside any column are ignored.
 */
package seo.spider.ui.tree;

import java.awt.event.MouseEvent;

import seo.spider.time.StopWatchResult;
import seo.spider.ui.MouseClickAdapter;

final class HeaderClickListener extends MouseClickAdapter {

    private SpiderURLTreeView view;

    HeaderClickListener (SpiderURLTreeView pSpiderUrlTreeView) {
        view = pSpiderUrlTreeView;

    }

    @Override
    public final void mouseClicked (MouseEvent e) {

        int viewCol = view.treeTable.columnAtPoint(e.getPoint());
        if (viewCol != -1) {

            String colName = view.treeTable.getColumnName(viewCol);

            // getWhen is the event's time in milliseconds, so a click stamped 1000 and handled at
            // 1250 measures 250 milliseconds.
            long millis = System.currentTimeMillis() - e.getWhen();

            StopWatchResult result = new StopWatchResult(millis);
            SpiderURLTreeView.logger.info("Sort on column \"" + colName + "\" took "
                    + result);
        }

    }
}
