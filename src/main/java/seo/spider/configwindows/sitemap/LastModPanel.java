/*
 * Builds the last modified tab and writes choices straight into the shared SiteMapConfig. One
 * instance listens to the include checkbox, the mode combo and the date field. Checkbox clicks
 * flip includeLastMod, combo selections store lastModMode, and every edit copies the field's text
 * into lastModCustomDate. After checkbox and combo events, updateEnabled works out again which
 * controls can be used.
 */
package seo.spider.configwindows.sitemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.combo.ComboBoxFactory;
import seo.spider.ui.combo.LabelMap;

class LastModPanel implements ActionListener, DocumentListener {
	private static final Logger logger = Logger.getLogger(LastModPanel.class.getName());

	private static final String INCLUDE_LASTMOD = "Include <lastmod> tag";

	private final SiteMapConfig config;

	private final ComboBoxFactory lastModBinding;

	private JComboBox modeCombo;
	private JTextField dateField;

	private LastModPanel(SiteMapConfig config) {
		this.config = config;
		final LabelMap modeLabels = new LabelMap();
		modeLabels.putLabel(SiteMapConfig.LastModMode.SERVER_RESPONSE, "Use server response");
		modeLabels.putLabel(SiteMapConfig.LastModMode.CUSTOM_DATE, "Use custom date");
		lastModBinding = new ComboBoxFactory(SiteMapConfig.LastModMode.cloneValues(), modeLabels);
	}

	public static JComponent buildPanel(SiteMapConfig config) {
		final LastModPanel obj = new LastModPanel(config);
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		SiteMapConfigDialog.addCheckBox(
			INCLUDE_LASTMOD,
			obj.config.includeLastMod,
			"Will include the <lastmod> tag in the sitemap file if selected",
			panel,
			obj
		);

		obj.modeCombo = obj.lastModBinding.createComboBox(obj.config.lastModMode);
		obj.modeCombo.addActionListener(obj);
		SiteMapConfigDialog.addWithGap(panel, obj.modeCombo);

		obj.dateField = new JTextField(obj.config.lastModCustomDate);
		obj.dateField.getDocument().addDocumentListener(obj);
		obj.dateField.setToolTipText("Enter date/time to be used as <lastmod> value");
		// updateEnabled reads both modeCombo and dateField, so it can only run once the date field
		// exists.
		obj.updateEnabled();
		SiteMapConfigDialog.addWithGap(panel, obj.dateField);

		return SiteMapConfigDialog.wrapInPanel(panel);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		logger.debug(e);

		// The include checkbox is recognised by its label, which is its default action command.
		// The flag is toggled instead of being read from the box.
		if (INCLUDE_LASTMOD.equals(e.getActionCommand())) {
			config.includeLastMod = !config.includeLastMod;
		}
		else if (modeCombo.equals(e.getSource())) {
			final SiteMapConfig.LastModMode mode = (SiteMapConfig.LastModMode) lastModBinding.getSelectedValue(modeCombo);
			config.lastModMode = mode;
		}
		updateEnabled();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateDateText(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateDateText(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateDateText(e);
	}

	private void updateEnabled() {
		modeCombo.setEnabled(config.includeLastMod);
		// Example: with the tag included and mode SERVER_RESPONSE, the combo is enabled but the
		// date field is not; unticking include disables both.
		dateField.setEnabled(config.includeLastMod && config.lastModMode == SiteMapConfig.LastModMode.CUSTOM_DATE);
	}

	private void updateDateText(DocumentEvent e) {
		logger.debug(e);
		// The text is stored as typed on every edit, with no parsing or validation here.
		config.lastModCustomDate = dateField.getText();
	}
}
