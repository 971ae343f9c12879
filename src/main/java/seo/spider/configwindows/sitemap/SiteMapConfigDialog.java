/*
 * Builds the tabbed sitemap settings view and gives the tab panels their shared layout helpers.
 * The constructor asks each tab panel for its component. It passes them the one SiteMapConfig they
 * all edit directly, and the Mode that decides which optional controls appear. The helpers give
 * every tab the same stacked look of left-aligned rows with small fixed gaps between them.
 */
package seo.spider.configwindows.sitemap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.UiScale;

public final class SiteMapConfigDialog {

	public JTabbedPane tabs = new JTabbedPane();

	public SiteMapConfigDialog(Mode mode, SiteMapConfig config) {

		tabs.addTab("Pages", PagesPanel.buildPanel(config, mode));
		tabs.addTab("Last Modified", LastModPanel.buildPanel(config));
		tabs.addTab("Priority", SiteMapPriorityPanel.create(config));
		tabs.addTab("Change Frequency", ChangeFrequencyPanel.buildPanel(config));
		tabs.addTab("Images", ImagesPanel.buildPanel(config, mode));
		// Only the width is forced, to a scaled 500, so the height still comes from the tallest
		// tab.
		final Dimension dimension = tabs.getPreferredSize();
		dimension.width = UiScale.scaleInt(500);
		tabs.setPreferredSize(dimension);
		UiScale.scaleComponent(tabs);
	}

	public static JPanel wrapInPanel(JPanel panel) {

		final JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		// At PAGE_START the panel keeps its preferred height at the top of the tab instead of
		// being stretched to fill it.
		p.add(panel, BorderLayout.PAGE_START);
		return p;
	}

	public static JCheckBox createCheckBox(String label, boolean selected, String tooltip, ActionListener listener) {

		final JCheckBox cb = new JCheckBox(label);
		cb.setSelected(selected);
		cb.setToolTipText(tooltip);
		cb.addActionListener(listener);
		return cb;
	}

	public static JCheckBox addCheckBox(String label, boolean selected, String tooltip, JPanel panel, ActionListener listener) {

		final JCheckBox cb = createCheckBox(label, selected, tooltip, listener);
		final JPanel p = new JPanel();
		// A leading FlowLayout with no gaps keeps the checkbox against the left edge of a
		// BoxLayout column.
		p.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		p.add(cb);
		addWithGap(panel, p);
		return cb;
	}

	public static void addWithGap(JComponent panel, JComponent component) {

		panel.add(component);
		panel.add(Box.createRigidArea(UiScale.scaledDimension(0, 5)));
	}

	public enum Mode { PAGES, IMAGES }
}
