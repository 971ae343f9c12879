/*
 * Renders leaf rows holding a UrlGroupNode as a two-label panel, with the group's name on the left
 * and its count and percentage on the right; every other row keeps the default look. One panel and
 * its labels are reused for every such row, so each call sets text, colours and background again.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import seo.spider.results.SearchResultsStats;

class SEOElementTreeCellRenderer extends DefaultTreeCellRenderer
{

	private static final long serialVersionUID = 1L;
	
	private static final Color nameColor = Color.BLACK;
    private static final Color percentColor = new Color(150, 150, 150);

    JPanel panel;
    JLabel seoElementName;
    JLabel percent;

    public SEOElementTreeCellRenderer()
    {
        this.panel = new JPanel(new BorderLayout(3, 0));
        this.seoElementName = new JLabel(" ");
        this.seoElementName.setForeground(nameColor);
        this.seoElementName.setFont(this.seoElementName.getFont().deriveFont(Font.PLAIN));
        this.panel.add(this.seoElementName, BorderLayout.BEFORE_LINE_BEGINS);
        this.percent = new JLabel(" ");
        this.percent.setForeground(percentColor);
        // The percentage label takes the name label's font, so both columns match.
        this.percent.setFont(this.seoElementName.getFont().deriveFont(Font.PLAIN));
        this.panel.add(this.percent, BorderLayout.AFTER_LINE_ENDS);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean isExpanded, boolean isLeaf, int row, boolean isFocused)
    {
        Component component = super.getTreeCellRendererComponent(tree, value, selected, isExpanded, isLeaf, row, isFocused);
        
        Object obj;
        
        // The user object is captured in obj inside the condition, so it can be cast below without
        // a second lookup.
        if(isLeaf && value instanceof DefaultMutableTreeNode && ((obj = ((DefaultMutableTreeNode)value).getUserObject()) instanceof UrlGroupNode)) {
        	UrlGroupNode groupNode = (UrlGroupNode) obj;
        	
        	this.seoElementName.setText(groupNode.getLabel());
        	
        	UrlGroupNode countNode = groupNode;
        	int count = groupNode.getCount();
        	// Taking the larger value keeps the total from falling below the row's own count: a
        	// count of 5 against a group total of 20 shows "(5)" and the share of 5 in 20, while a
        	// group total of 3 is raised to 5.
        	int total = Math.max(countNode.group.getCount(countNode.key), count);
        	
            this.percent.setText(new StringBuilder().append("(").append(count).append(") (").append(SearchResultsStats.formatPercentage(count, total)).append(")").toString());
            if(selected) {
                this.panel.setBackground(getBackgroundSelectionColor());
                // Selected rows get white text on the selection colour; unselected rows go back to
                // the fixed colours, because the shared labels keep whatever colour was set last.
                this.seoElementName.setForeground(Color.WHITE);
                this.percent.setForeground(Color.WHITE);
            } else {
                this.panel.setBackground(getBackgroundNonSelectionColor());
                this.seoElementName.setForeground(nameColor);
                this.percent.setForeground(percentColor);
            }
            this.panel.setEnabled(tree.isEnabled());
            component = this.panel;
        }
        return component;
    }
}
