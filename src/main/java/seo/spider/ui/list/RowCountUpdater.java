/*
 * On the event thread, writes the table's filtered view row count, formatted with locale grouping,
 * into the view's count label.
 */
package seo.spider.ui.list;

final class RowCountUpdater implements Runnable {
    private SpiderUrlListView view;

    RowCountUpdater(final SpiderUrlListView listView) {
        this.view = listView;
    }

    @Override
    public final void run() {
        String countText = view.numberFormat.format(view.table.getRowCount());
        view.countLabel.setText(countText);
    }
}
