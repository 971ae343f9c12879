/*
 * Builds the change frequency tab and writes each user choice straight into the shared
 * SiteMapConfig. buildPanel creates one instance that listens to the include checkbox, the mode
 * combo and six per-level combos. Every event updates the config and then reruns updateEnabled. As
 * a result, the mode combo can be used only while the tag is included, and the level rows only
 * when the mode is also LEVEL.
 */
package seo.spider.configwindows.sitemap;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapData;
import seo.spider.ui.combo.ComboBoxFactory;
import seo.spider.ui.combo.LabelMap;
import seo.spider.ui.combo.TitleCaseFormatter;

class ChangeFrequencyPanel implements ActionListener {
	private static final Logger logger = Logger.getLogger(ChangeFrequencyPanel.class.getName());

	private static final String INCLUDE_CHANGEFREQ = "Include <changefreq> tag";

	private final SiteMapConfig config;

	/**
	 * Components whose enabled state depends on the include flag alone; here that is only the mode
	 * combo.
	 */
	private final List dependents;
	/**
	 * Level labels and combos, enabled only in LEVEL mode with the tag included.
	 */
	private final List levelDependents;
	/**
	 * Maps each level number (0 to 5) to its combo, so all level values can be written back in one
	 * pass.
	 */
	private final Map levelCombos;

	private JComboBox modeCombo;
	private final ComboBoxFactory frequencyBinding;
	private final ComboBoxFactory modeBinding;

	private ChangeFrequencyPanel(SiteMapConfig config) {
		this.config = config;
		dependents = new LinkedList();
		levelDependents = new LinkedList();
		levelCombos = new HashMap();
		final LabelMap modeLabels = new LabelMap();
		modeLabels.putLabel(SiteMapConfig.ChangeFrequencyMode.SERVER_RESPONSE, "Calculate from Last Modified header");
		modeLabels.putLabel(SiteMapConfig.ChangeFrequencyMode.LEVEL, "Use level settings");
		modeBinding = new ComboBoxFactory(SiteMapConfig.ChangeFrequencyMode.cloneValues(), modeLabels);
		frequencyBinding = new ComboBoxFactory(SiteMapData.ChangeFrequency.cloneValues(), new TitleCaseFormatter());
	}

	public static JComponent buildPanel(SiteMapConfig config) {
		final ChangeFrequencyPanel obj = new ChangeFrequencyPanel(config);

		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		SiteMapConfigDialog.addCheckBox(
			INCLUDE_CHANGEFREQ,
			config.includeChangeFrequency,
			"Will include the <changefreq> tag in the sitemap file if selected",
			panel,
			obj
		);

		// The mode combo must exist before updateEnabled runs, because selectedMode reads it.
		obj.modeCombo = obj.modeBinding.createComboBox(obj.config.changeFrequencyMode);
		obj.modeCombo.setToolTipText("Either specify Change Frequency manually based on level, or have it derieved based on urls Last-Modified header");
		obj.modeCombo.addActionListener(obj);
		SiteMapConfigDialog.addWithGap(panel, obj.modeCombo);
		obj.dependents.add(obj.modeCombo);

		// adjust levels
		obj.addLevelRows(panel);

		// Runs after the level rows exist, so their initial enabled state is set too.
		obj.updateEnabled();
		return SiteMapConfigDialog.wrapInPanel(panel);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		logger.debug(e);

		// A checkbox's action command defaults to its label, so this matches the include checkbox.
		// The flag is flipped rather than read from the box, which relies on both starting in
		// step.
		if (INCLUDE_CHANGEFREQ.equals(e.getActionCommand())) {
			config.includeChangeFrequency = !config.includeChangeFrequency;
		}
		else if (modeCombo.equals(e.getSource())) {
			final SiteMapConfig.ChangeFrequencyMode mode = selectedMode();
			config.changeFrequencyMode = mode;
		}
		else {
			// Any other event comes from a level combo. Rather than find which one changed, all
			// six selections are copied into levelToChangeFrequency.
			for (Iterator iter = levelCombos.entrySet().iterator(); iter.hasNext();) {
				Entry entry = (Entry) iter.next();
				final JComboBox comboBox = (JComboBox) entry.getValue();
				final Integer level = (Integer) entry.getKey();
				config.levelToChangeFrequency.put(level, frequencyBinding.getSelectedValue(comboBox));
			}
		}

		updateEnabled();
	}

	private JComboBox createLevelCombo(int level) {

		final SiteMapData.ChangeFrequency frequency = (SiteMapData.ChangeFrequency) config.levelToChangeFrequency.get(level);
		final JComboBox c = frequencyBinding.createComboBox(frequency);
		c.addActionListener(this);
		levelCombos.put(level, c);
		levelDependents.add(c);
		return c;
	}

	private void addLevelRows(JPanel panel) {

		// The loop runs from 0 to 5 inclusive, giving six rows; the last one is labelled Level 5+.
		for (int level=0; level <= 5; level++) {

			final JPanel labelPanel = new JPanel();
			labelPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
			final JLabel levelLabel = new JLabel("Level " + level);
			if (level == 5) {
				levelLabel.setText(levelLabel.getText() + "+");
			}
			levelDependents.add(levelLabel);
			labelPanel.add(levelLabel);
			final JComboBox c = createLevelCombo(level);

			JPanel p = new JPanel();
			p.setLayout(new GridLayout(1, 2));
			p.add(labelPanel);
			p.add(c);
			SiteMapConfigDialog.addWithGap(panel, p);
		}
	}

	private void updateEnabled() {

		for (Iterator iter = dependents.iterator(); iter.hasNext();) {
			JComponent component = (JComponent) iter.next();
			component.setEnabled(config.includeChangeFrequency);
		}
		// Example: with the tag included but mode SERVER_RESPONSE, the mode combo stays enabled
		// while all level rows are disabled.
		final boolean enabled = selectedMode() == SiteMapConfig.ChangeFrequencyMode.LEVEL
		                        && config.includeChangeFrequency;
		for (Iterator iter = levelDependents.iterator(); iter.hasNext();) {
			JComponent component = (JComponent) iter.next();
			component.setEnabled(enabled);
		}

	}

	private SiteMapConfig.ChangeFrequencyMode selectedMode() {
		return (SiteMapConfig.ChangeFrequencyMode) modeBinding.getSelectedValue(modeCombo);
	}

}
