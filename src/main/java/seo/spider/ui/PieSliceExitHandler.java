/*
 * Mouse-exit handler for a pie slice: removes the glow, clears the inline border style and hides
 * the ChartManager tooltip.
 */
package seo.spider.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.Node;

final class PieSliceExitHandler implements EventHandler
{
    private Node node;
    private ChartManager owner;
    
    PieSliceExitHandler(ChartManager chartManager, Node node1)
    {
        owner = chartManager;
        node = node1;
    }
    
    @Override
    public final void handle(Event event)
    {
        node.setEffect(null);
        node.setStyle("");
        owner.hideTooltip();
    }
}
