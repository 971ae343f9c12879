/*
 * Contract for a results view that also takes UI mode events: it builds, refreshes and clears a
 * scroll pane and reports row and selection counts.
 */
package seo.spider.ui;

import javax.swing.JScrollPane;

import seo.spider.results.SpiderURLList;

public interface ResultsViewStrategy extends UIModeListener
{

    JScrollPane createScrollPane(final SpiderURLList urlList, final UIModeConfig uiMode);

    void refreshView(final SpiderURLList urlList, final UIModeConfig uiMode);

    void clearView();
   
    void enableActions();

    void updateTotals();

    int getVisibleRowCount();

    int getSelectedCount();

    void refresh();

}
