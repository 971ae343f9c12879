/*
 * Runs on the AWT event thread and passes the clicked chart's title and slice name to the
 * ChartManager listener's selectItem.
 */
package seo.spider.ui;

final class PieSliceSelectTask implements Runnable
{
    private String title;
    private String name;
    private PieSliceClickHandler handler;
    
    PieSliceSelectTask(PieSliceClickHandler clickHandler, String s, String s1)
    {
        handler = clickHandler;
        title = s;
        name = s1;
    }
    
    @Override
    public final void run()
    {
        handler.owner.listener.selectItem(title, name);
    }
}
