/*
 * Shows the list of regular expressions for URLs to spider, one per line, and writes the full text
 * back to the internal URL config on every edit. The text area starts with the stored raw string
 * and is enabled only for the full version, with a notice shown otherwise.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.ui.HtmlPane;
import seo.spider.ui.UiScale;

public class SpiderInternalURLConfigUI extends JPanel implements DocumentListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the internal URL part of the persistable state, not the whole SpiderConfig.
	 */
	private SpiderInternalURLConfig mSpiderConfig;
	private JTextArea mInternalRegexList;
	private boolean mFullVersion = false;

	public SpiderInternalURLConfigUI(SpiderConfig spiderConfig) {
		// One column with as many rows as components; only one panel is added.
		super(new GridLayout(0,1));
		mSpiderConfig = spiderConfig.mPersistableState.mInteralURLConfig;
		mFullVersion = spiderConfig.mFullVersionEnabled;

		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel uiPanel = new JPanel(new BorderLayout());

		HtmlPane helpText = new HtmlPane("List of regular expressions for URLs to spider.<br/>One per line.<br/>"  +
				"See more in our <a href='http://www.crawler-vendor.example/seo-spider/user-guide/configuration/#9'>user guide</a>." +
				" <br />e.g: http://www.crawler-vendor.example/include-folder/.*<br/><br/>", this);
		uiPanel.add(helpText, BorderLayout.PAGE_START);

		// Loaded before the listener is registered, so setting the initial text does not write it
		// back.
		mInternalRegexList = new JTextArea(mSpiderConfig.mRawInternalString);
		mInternalRegexList.getDocument().addDocumentListener(this);
		mInternalRegexList.setAutoscrolls(true);
		// When disabled the stored list cannot be edited and keeps its loaded value.
		mInternalRegexList.setEnabled(mFullVersion);
		JScrollPane scrollPane = new JScrollPane(mInternalRegexList);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension d = UiScale.scaledDimension(300, 200);
		scrollPane.setMaximumSize(d);
		scrollPane.setPreferredSize(d);
		uiPanel.add(scrollPane, BorderLayout.CENTER);

		if (!mFullVersion){
			// Added after the list panel, but placed at PAGE_START, so the notice still shows
			// above it.
			mainPanel.add(new JLabel("Note: These options are only available to licenced users."), BorderLayout.PAGE_START);
		}
		mainPanel.add(uiPanel,BorderLayout.CENTER);
		add(mainPanel);
		UiScale.scaleComponent(this);
	}

	/**
	 * All three document events push the complete current text to setRawInternalString.
	 */
	public void changedUpdate(DocumentEvent e) {
		mSpiderConfig.setRawInternalString(mInternalRegexList.getText());
	}

	public void insertUpdate(DocumentEvent e) {
		mSpiderConfig.setRawInternalString(mInternalRegexList.getText());
	}

	public void removeUpdate(DocumentEvent e) {
		mSpiderConfig.setRawInternalString(mInternalRegexList.getText());
	}

}
