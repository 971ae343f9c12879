/*
 * Mouse-exit handler for a bar: drops the glow, sets the border width to 0 rather than clearing
 * the style, and hides the ChartManager tooltip.
 */
package seo.spider.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;

final class BarExitHandler implements EventHandler
{
    private Node node;
    private ChartManager owner;
    
    BarExitHandler(ChartManager chartManager, Node node1)
    {
        owner = chartManager;
        node = node1;
    }
    
    @Override
    public final void handle(Event event)
    {
        node.setEffect(null);
        node.setStyle("-fx-border-width: 0");
        owner.hideTooltip();
    }
}
