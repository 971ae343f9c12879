/*
 * Mouse-enter handler for one bar: it adds a glow, a dashed white border and a tooltip at the
 * pointer. The tooltip text is the bar's X value cast to String, so the chart's category values
 * must be strings or the cast throws ClassCastException.
 */
package seo.spider.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.effect.Glow;
import javafx.scene.input.MouseEvent;

final class BarEnterHandler implements EventHandler
{
    private Node node;
    private XYChart.Data data;
    private ChartManager owner;
    
    BarEnterHandler(ChartManager chartManager, Node node1, XYChart.Data data1)
    {
        owner = chartManager;
        node = node1;
        data = data1;
    }
    
    @Override
    public final void handle(Event event)
    {
        MouseEvent mouseevent = (MouseEvent)event;
        node.setEffect(new Glow());
        node.setStyle("-fx-border-color: white; -fx-border-width: 3; -fx-border-style: dashed;");
        owner.showTooltip((String)data.getXValue(), node, mouseevent.getX(), mouseevent.getY());
    }
}
