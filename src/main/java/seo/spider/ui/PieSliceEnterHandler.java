/*
 * Mouse-enter handler for one pie slice. It makes the slice glow with a dashed white border and
 * asks the ChartManager to show the slice name as a tooltip at the pointer, whose position
 * MouseEvent gives relative to the slice node; PieSliceExitHandler undoes all three.
 */
package seo.spider.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.effect.Glow;
import javafx.scene.input.MouseEvent;

final class PieSliceEnterHandler implements EventHandler
{
    private Node node;
    private PieChart.Data data;
    private ChartManager owner;
    
    PieSliceEnterHandler(ChartManager chartManager, Node node1, PieChart.Data data1)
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
        owner.showTooltip(data.getName(), node, mouseevent.getX(), mouseevent.getY());
    }
}
