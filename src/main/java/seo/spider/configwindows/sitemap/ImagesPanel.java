/*
 * Builds the images tab, whose checkboxes, inlinks spinner and CDN text area write straight into
 * the shared SiteMapConfig. One instance listens to all of them. Checkbox clicks flip flags,
 * spinner changes store the inlinks limit, and every text edit rebuilds the CDN regex list. After
 * each checkbox event, updateEnabled ties the dependent controls to includeImages, and ties the
 * spinner to includeOnlyRelevantImages as well. In IMAGES mode the include images checkbox is left
 * out, so includeImages keeps whatever value the config already held.
 */
package seo.spider.configwindows.sitemap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.configwindows.sitemap.SiteMapConfigDialog.Mode;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.ui.UiScale;

class ImagesPanel implements ActionListener, ChangeListener, DocumentListener {
	private static final Logger logger = Logger.getLogger(ImagesPanel.class.getName());

	private static final String INCLUDE_IMAGES = "Include Images";
	private static final String INCLUDE_NOINDEX_IMAGES = "Include Noindex Images";
	private static final String INCLUDE_ONLY_RELEVANT_IMAGES = "Include only relevant Images with up to";

	private final SiteMapConfig config;
	private final Mode mode;

	/**
	 * Controls whose enabled state follows includeImages.
	 */
	private final List dependents;

	private JSpinner inlinksSpinner;
	private JTextArea cdnArea;

	private ImagesPanel(SiteMapConfig config, Mode mode) {
		this.config = config;
		this.mode = mode;
		dependents = new LinkedList();
	}

	public static JComponent buildPanel(SiteMapConfig config, Mode mode) {
		final ImagesPanel obj = new ImagesPanel(config, mode);

		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		if (obj.mode == Mode.PAGES) {
			SiteMapConfigDialog.addCheckBox(
				INCLUDE_IMAGES,
				obj.config.includeImages,
				"Will include <image:image> elements for urls with images.",
				panel,
				obj
			);
		}
		final JCheckBox include_noindex_images = SiteMapConfigDialog.addCheckBox(
			INCLUDE_NOINDEX_IMAGES,
			obj.config.includeNoindexImages,
			"Will include images marked as Noindex",
			panel,
			obj
		);
		obj.dependents.add(include_noindex_images);

		// include only relevant images
		final JCheckBox include_relevant_images = SiteMapConfigDialog.createCheckBox(
			INCLUDE_ONLY_RELEVANT_IMAGES,
			obj.config.includeOnlyRelevantImages,
			"Images linked to more than 'X' times via src attribute in image elements will not be included. See IMG Inlinks on the Images tab to see totals.",
			obj
		);
		// Starts at the stored limit, with a range of 0 to 100000 in steps of 1. A stored value
		// outside that range makes the SpinnerNumberModel constructor throw
		// IllegalArgumentException.
		SpinnerNumberModel model = new SpinnerNumberModel(obj.config.relevantImagesInlinks, 0, 100000, 1);
		obj.inlinksSpinner = new JSpinner(model);
		obj.inlinksSpinner.addChangeListener(obj);
		obj.inlinksSpinner.setToolTipText(
			"Images linked to more than 'X' times via src attribute in image elements will not be included. See IMG Inlinks on the Images tab to see totals.");
		final JLabel include_inlinks = new JLabel("inlinks");
		include_inlinks.setToolTipText(
			"Images linked to more than 'X' times via src attribute in image elements will not be included. See IMG Inlinks on the Images tab to see totals.");
		final JPanel irPanel = new JPanel();
		irPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		irPanel.add(include_relevant_images);
		irPanel.add(obj.inlinksSpinner);
		irPanel.add(include_inlinks);
		obj.dependents.add(include_relevant_images);
		obj.dependents.add(obj.inlinksSpinner);
		obj.dependents.add(include_inlinks);

		SiteMapConfigDialog.addWithGap(panel, irPanel);

		// add cdn regexes
		final JLabel cdnLabel = new JLabel("Regex list of CDNs hosting images to be included");
		cdnLabel.setToolTipText("By default only internal images are included in the sitemap. Images on CDNs, that appear in the External tab, can be included by listing them here");
		// The area is filled from the stored regexes through ColumnDataUtils.joinLines. The
		// document listener is added afterwards, so this initial text fires no update.
		obj.cdnArea = new JTextArea(ColumnDataUtils.joinLines(obj.config.imageCdnRegexes));
		obj.cdnArea.getDocument().addDocumentListener(obj);
		obj.cdnArea.setAutoscrolls(true);
		obj.cdnArea.setToolTipText("By default only internal images are included in the sitemap. Images on CDNs, that appear in the External tab, can be included by listing them here");
		final JScrollPane cdnScrollPane = new JScrollPane(obj.cdnArea);
		cdnScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The scroll pane is capped at a scaled 400 by 70 so that the BoxLayout column cannot
		// stretch it.
		final Dimension dimension = UiScale.scaledDimension(400, 70);
		cdnScrollPane.setMaximumSize(dimension);
		cdnScrollPane.setPreferredSize(dimension);
		final BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(UiScale.scaleInt(5));
		final JPanel p = new JPanel(borderLayout);
		p.add(cdnLabel, BorderLayout.PAGE_START);
		p.add(cdnScrollPane, BorderLayout.CENTER);
		final JPanel p1 = new JPanel();
		// The scaled 8-unit horizontal gap of this leading FlowLayout indents the CDN block.
		p1.setLayout(new FlowLayout(FlowLayout.LEADING, UiScale.scaleInt(8), 0));
		p1.add(p);
		obj.dependents.add(cdnLabel);
		obj.dependents.add(cdnScrollPane);
		obj.dependents.add(obj.cdnArea);
		SiteMapConfigDialog.addWithGap(panel, p1);

		obj.updateEnabled();
		return SiteMapConfigDialog.wrapInPanel(panel);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		logger.debug(e);

		// Checkbox action commands default to their labels, so each string picks out one checkbox.
		// The flag is toggled, which assumes it started equal to the box's state.
		if (INCLUDE_IMAGES.equals(e.getActionCommand())) {
			config.includeImages = !config.includeImages;
		}
		else if (INCLUDE_NOINDEX_IMAGES.equals(e.getActionCommand())) {
			config.includeNoindexImages = !config.includeNoindexImages;
		}
		else if (INCLUDE_ONLY_RELEVANT_IMAGES.equals(e.getActionCommand())) {
			config.includeOnlyRelevantImages = !config.includeOnlyRelevantImages;
		}
		// Spinner changes never reach this method; they arrive through stateChanged and do not
		// change what is enabled.
		updateEnabled();
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		// The spinner is the only ChangeEvent source this class registers with; the check guards
		// against any other source.
		if (inlinksSpinner.equals(e.getSource())) {
			final SpinnerNumberModel model = (SpinnerNumberModel) inlinksSpinner.getModel();
			config.relevantImagesInlinks = model.getNumber().intValue();
		}
	}

	/**
	 * Insertions, removals and attribute changes all lead to the same full rebuild of the CDN
	 * list.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		updateCdnList(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateCdnList(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateCdnList(e);
	}

	private void updateEnabled() {

		// The loop first enables the spinner along with the other dependents, and the lines after
		// it then override that. This order must stay.
		for (Iterator iter = dependents.iterator(); iter.hasNext();) {
			JComponent component = (JComponent) iter.next();
			component.setEnabled(config.includeImages);
		}
		final boolean enabled = config.includeImages && config.includeOnlyRelevantImages;
		inlinksSpinner.setEnabled(enabled);
	}

	private void updateCdnList(DocumentEvent e) {

		logger.debug(e);
		final String entered = cdnArea.getText();
		final List regexes = new LinkedList();
		// Example: the text " a \n\n b " yields [a, b]. An empty area yields an empty list,
		// because blank lines are dropped after trimming.
		for (String line : entered.split("\n")) {
			line = line.trim();
			if (!line.isEmpty()) {
				regexes.add(line);
			}
		}
		// The whole list is replaced on every edit, so the config always matches the area's
		// current text.
		config.imageCdnRegexes = regexes;
	}

}
