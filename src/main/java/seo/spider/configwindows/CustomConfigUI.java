/*
 * Builds a panel of ten custom source-search filters, each a mode combo box plus a text field, and
 * writes every edit straight into the filters of the shared custom config. Row i of the panel is
 * bound to getFilter(i) only by position: the two lists keep the widgets in creation order, and
 * the listeners copy every row back by that same index. The widgets stay disabled unless the full
 * version is enabled, so in that case the filters keep their loaded values.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCustomConfig;
import seo.spider.config.SpiderCustomFilter;
import seo.spider.ui.UiScale;

public class CustomConfigUI extends JPanel implements ActionListener, DocumentListener {
	private static final long serialVersionUID = 1L;
	private SpiderConfig mSpiderConfig;
	/**
	 * Both lists hold the widgets in filter order, so index i in either list is filter i.
	 */
	private List mTextFields;
	private List mComboBoxes;

	public CustomConfigUI(SpiderConfig spiderConfig){
		super(new BorderLayout());
		setPreferredSize(UiScale.scaledDimension(800, 300));
		mSpiderConfig = spiderConfig;
		SpiderCustomConfig customConfig = mSpiderConfig.mPersistableState.mCustomConfig;
		mTextFields = new ArrayList(10);
		mComboBoxes = new ArrayList(10);
		buildFilterPanel(this);
		UiScale.scaleComponent(this);
	}

	private void buildFilterPanel(JPanel mainPanel){
		SpiderCustomConfig customConfig = mSpiderConfig.mPersistableState.mCustomConfig;
		// Ten rows, matching the ten filters the loop below creates.
		JPanel filterPanel = new JPanel(new GridLayout(10,1));
		CustomConfigUI outer = this;
		JPanel labelPanel = new JPanel(new GridLayout(2, 1));
		if (!outer.mSpiderConfig.mFullVersionEnabled) {
			labelPanel.add(new JLabel("Note: These options are only available to licenced users."));
		}
		labelPanel.add(new JLabel("<html>Search the source code of internal HTML pages. The results can be seen in the <b>Custom</b> Tab.</html>"));
		mainPanel.add(labelPanel,BorderLayout.PAGE_START);
		for (int i = 0; i < 10; i++){
			JPanel uiLine = new JPanel(new GridLayout(1,2));
			JLabel lb = new JLabel("Filter " + (i + 1));
			lb.setToolTipText("Search is case insensitive");
			uiLine.add(lb);
			JComboBox modeSelect = new JComboBox(SpiderCustomFilter.MODE_LABELS);
			// The stored mode is used as the combo index, so it must lie within the range of
			// MODE_LABELS.
			modeSelect.setSelectedIndex(customConfig.getFilter(i).mMode);
			// The listener is added after the initial selection, so setting the loaded mode does
			// not fire a write back into the config.
			modeSelect.addActionListener(this);
			modeSelect.setEnabled(mSpiderConfig.mFullVersionEnabled);
			uiLine.add(modeSelect);
			JPanel comboAndLabel = new JPanel(new BorderLayout());
			comboAndLabel.add(uiLine,BorderLayout.LINE_START);
			mComboBoxes.add(modeSelect);
			JTextField filterText = new JTextField(customConfig.getFilter(i).mText);
			// Added after the field is filled with the stored text, so loading does not trigger
			// updateFilterTexts.
			filterText.getDocument().addDocumentListener(this);
			filterText.setToolTipText("Search is case insensitive");
			filterText.setEnabled(mSpiderConfig.mFullVersionEnabled);
			comboAndLabel.add(filterText,BorderLayout.CENTER);
			mTextFields.add(filterText);
			filterPanel.add(comboAndLabel);
		}
		mainPanel.add(filterPanel,BorderLayout.CENTER);
	}

	/**
	 * All three document events do the same full copy, so it does not matter which kind of edit
	 * took place.
	 */
	public void changedUpdate(DocumentEvent e) {
		updateFilterTexts();
	}

	public void insertUpdate(DocumentEvent e) {
		updateFilterTexts();
	}

	public void removeUpdate(DocumentEvent e) {
		updateFilterTexts();
	}

	/**
	 * Copies every text field into its filter, not only the edited one; with ten fields this
	 * rewrites all ten filter texts on each keystroke.
	 */
	private void updateFilterTexts(){
		SpiderCustomConfig customConfig = mSpiderConfig.mPersistableState.mCustomConfig;
		for (int i = 0; i < mTextFields.size(); i++){
			SpiderCustomFilter filter = customConfig.getFilter(i);
			String additionalText = ((JTextField)mTextFields.get(i)).getText();
			filter.mText = additionalText;
		}
	}

	/**
	 * Any combo change copies the selected index of all ten combo boxes into the matching filters.
	 */
	public void actionPerformed(ActionEvent e) {
		SpiderCustomConfig customConfig = mSpiderConfig.mPersistableState.mCustomConfig;
		for (int i = 0; i < mComboBoxes.size(); i++){
			SpiderCustomFilter filter = customConfig.getFilter(i);
			JComboBox modeBox = (JComboBox)mComboBoxes.get(i);
			int mode = modeBox.getSelectedIndex();
			filter.mMode = mode;
		}
	}
}
