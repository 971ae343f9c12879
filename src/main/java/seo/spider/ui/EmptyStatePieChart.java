/*
 * PieChart that draws a white circle over the centre of its slices, turning the pie into a ring.
 * When no slice has a positive value, it shows a no-data label instead. Both extra nodes are
 * inserted into the pane holding the slice nodes during the first layout that has data. Every
 * later layout recomputes their visibility and geometry from the slices' bounds.
 */
package seo.spider.ui;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;

public final class EmptyStatePieChart extends PieChart {
    /**
     * The circle lives in the slices' pane, so its coordinates are in that pane's space.
     */
    private final Circle centreCircle;

    /**
     * Stays hidden until a layout finds no positive slice.
     */
    private final Text emptyLabel;

    public EmptyStatePieChart() {
        this.centreCircle = new Circle();
        this.centreCircle.setFill(Color.WHITE);

        this.emptyLabel = new Text();
        this.emptyLabel.setText("No data to display.");
        this.emptyLabel.setVisible(false);
    }

    /**
     * The normal layout runs first so the slice nodes have current bounds before they are
     * measured.
     */
    @Override
    protected final void layoutChartChildren(final double top, final double left,
            final double contentWidth, final double contentHeight) {
        // Call it as normal
        super.layoutChartChildren(top, left, contentWidth, contentHeight);

        // is there data?
        if (false == getData().isEmpty()) {
            // It's onscreen?
            Node node = getData().get(0).getNode();
            // If the slice node is not yet in a Pane, nothing is inserted on this pass.
            if (node.getParent() instanceof Pane) {
                // Have we added the circle?
                Pane parentPane = (Pane) node.getParent();
                // The contains check stops repeated layouts from inserting the circle and label
                // twice.
                if (false == parentPane.getChildren().contains(this.centreCircle)) {
                    parentPane.getChildren().add(this.centreCircle);
                    parentPane.getChildren().add(this.emptyLabel);
                }
            }
        }

        // Get the min and max x and y of the slices in order to calculate the centre
        // point
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = Double.MIN_VALUE;
        double maxY = Double.MIN_VALUE;

        // Assume zero unless we can find a value greater than that
        boolean hasValues = false;

        // Builds the union of all slice bounds; slices spanning x 100 to 300 and y 50 to 250 give
        // that box. hasValues becomes true if any slice value is above 0, so all-zero data counts
        // as empty.
        for (PieChart.Data data : getData()) {
            // Get the node that has been drawn on the screen
            final Node arcPathNode = data.getNode();

            // Calculate the bounds of the node relative to its parent
            Bounds arcPathBounds = arcPathNode.getBoundsInParent();

            // Track the overall extents
            minX = Math.min(minX, arcPathBounds.getMinX());
            minY = Math.min(minY, arcPathBounds.getMinY());
            maxX = Math.max(maxX, arcPathBounds.getMaxX());
            maxY = Math.max(maxY, arcPathBounds.getMaxY());

            // Do we have anything?
            hasValues |= data.getPieValue() > 0;
        }

        // Show legend and circle if we have data
        super.setLegendVisible(hasValues);
        // The circle and the label are toggled as opposites, so either the ring or the label
        // shows, never both.
        this.centreCircle.setVisible(hasValues);
        this.emptyLabel.setVisible(!hasValues);

        // Set geometry
        this.centreCircle.setCenterX(minX + ((maxX - minX) / 2));
        // The centre is the box midpoint and the radius is a third of the box width. The example
        // box gives a centre of (200, 150) and a radius of about 66.7.
        this.centreCircle.setCenterY(minY + ((maxY - minY) / 2));
        this.centreCircle.setRadius((maxX - minX) / 3);

        // Set text location
        final double parentMaxX = this.emptyLabel.getParent().getBoundsInParent().getMaxX();
        // The label's parent is the pane it was inserted into above, so these steps rely on a
        // layout with data having already run.
        final double parentMinX = this.emptyLabel.getParent().getBoundsInParent().getMinX();
        final double parentMaxY = this.emptyLabel.getParent().getBoundsInParent().getMaxY();
        final double parentMinY = this.emptyLabel.getParent().getBoundsInParent().getMinY();
        final double parentWidth = parentMaxX - parentMinX;
        final double parentHeight = parentMaxY - parentMinY;

        final double labelMaxX = this.emptyLabel.getBoundsInParent().getMaxX();
        final double labelMinX = this.emptyLabel.getBoundsInParent().getMinX();
        final double labelWidth = labelMaxX - labelMinX;

        // Centres the label horizontally and places its top at half the parent's height; a
        // 400-wide parent and a 120-wide label give x = 140.
        this.emptyLabel.relocate((parentWidth / 2) - (labelWidth / 2), parentHeight / 2);
    }
}
