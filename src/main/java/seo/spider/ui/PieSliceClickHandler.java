/*
 * On a slice click, takes the chart title as the tab title and the slice name as the filter. It
 * passes both to PieSliceSelectTask on the AWT event thread, away from the JavaFX thread that
 * delivers the click.
 */
package seo.spider.ui;

import java.awt.EventQueue;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.chart.PieChart;

final class PieSliceClickHandler implements EventHandler
{
    private PieChart.Data data;
    final ChartManager owner;
    
    PieSliceClickHandler(ChartManager chartManager, PieChart.Data data1)
    {
        owner = chartManager;
        data = data1;
    }
    
    @Override
    public final void handle(Event event)
    {
        String tabTitle = data.getChart().getTitle();
        String filterTitle = data.getName();
        EventQueue.invokeLater(new PieSliceSelectTask(this, tabTitle, filterTitle));
    }
}
