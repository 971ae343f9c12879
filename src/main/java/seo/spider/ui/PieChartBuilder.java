/*
 * Builds a pie chart for one crawl-overview tree node and installs it in a JFXPanel, one slice per
 * child sized by its UrlGroupNode count. The chart and an empty tooltip are stored on the
 * ChartManager, and each slice gets enter, exit and click handlers that reach back to that
 * manager. Each slice node also carries its UrlGroupNode as user data.
 */
package seo.spider.ui;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Tooltip;

import javax.swing.tree.DefaultMutableTreeNode;

import seo.spider.seoelements.OverviewChartData;

final class PieChartBuilder implements Runnable
{
    private DefaultMutableTreeNode treeNode;
    private JFXPanel panel;
    private ChartManager owner;
    
    PieChartBuilder(ChartManager chartManager, DefaultMutableTreeNode node, JFXPanel jfxPanel)
    {
        owner = chartManager;
        treeNode = node;
        panel = jfxPanel;
    }
    
    @Override
    public final void run()
    {
        ObservableList<PieChart.Data> observablelist = FXCollections.observableArrayList();
        // Child 0 is never charted, so a node with 4 children yields 3 slices.
        for(int i = 1; i < treeNode.getChildCount(); i++)
        {
            DefaultMutableTreeNode treenode = (DefaultMutableTreeNode)treeNode.getChildAt(i);
            UrlGroupNode urlgroup = (UrlGroupNode)treenode.getUserObject();
            observablelist.add(new PieChart.Data(urlgroup.getLabel(), urlgroup.getCount()));
        }
        owner.pieChart = new EmptyStatePieChart();
        seo.spider.seoelements.OverviewTab tab = owner.elementOf(treeNode);
        // The title comes from the matching seoelements tab, and PieSliceClickHandler later reads
        // it back as the tab title.
        owner.pieChart.setTitle(tab.getTitle());
        owner.pieChart.setLabelsVisible(false);
        owner.pieChart.setLegendSide(Side.LEFT);
        owner.pieChart.setData(observablelist);
        panel.setScene(new Scene(owner.pieChart));
        OverviewChartData piechartdata = tab.getChartData();
        panel.getScene().getStylesheets().add(piechartdata.stylesheet);
        owner.tooltip = new Tooltip("");
        // Slice nodes exist only once the data is set on the chart, which is why the handlers are
        // attached after setData.
        Iterator<PieChart.Data> iterator = observablelist.iterator();
        while(iterator.hasNext()) 
        {
            PieChart.Data data = iterator.next();
            Node node = data.getNode();
            node.setOnMouseEntered(new PieSliceEnterHandler(owner, node, data));
            node.setOnMouseExited(new PieSliceExitHandler(owner, node));
            node.setOnMouseClicked(new PieSliceClickHandler(owner, data));
        }
        
        for(int i = 1; i < treeNode.getChildCount(); i++)
        {
            DefaultMutableTreeNode treenode = (DefaultMutableTreeNode)treeNode.getChildAt(i);
            UrlGroupNode urlgroup = (UrlGroupNode)treenode.getUserObject();
            // Index i - 1 pairs tree child i with the slice built from it, since both loops start
            // at child 1.
            PieChart.Data data2 = observablelist.get(i - 1);
            data2.getNode().setUserData(urlgroup);
        }
    }
}
