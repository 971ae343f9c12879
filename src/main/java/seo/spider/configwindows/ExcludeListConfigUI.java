/*
 * Shows the URL exclude list as editable text, one regular expression per line, and hands the
 * whole text to SpiderConfig.setExcludeList on every edit. The text area starts with the exclude
 * manager's raw stored string and is enabled only for the full version. Help text links are opened
 * in the system browser through the hyperlink listener.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigExcludeManager;
import seo.spider.ui.BrowserOpener;
import seo.spider.ui.HtmlPane;
import seo.spider.ui.UiScale;

public class ExcludeListConfigUI extends JPanel implements DocumentListener, HyperlinkListener {
	private static final long serialVersionUID = 1L;
	private SpiderConfig mSpiderConfig;
	private JTextArea mExcludeList;
	/**
	 * Read once at construction; a later change to the licence state is not reflected in this
	 * panel.
	 */
	private boolean mFullVersion = false;


	public ExcludeListConfigUI(SpiderConfig spiderConfig) {
		super(new BorderLayout());
		mSpiderConfig = spiderConfig;
		mFullVersion = mSpiderConfig.mFullVersionEnabled;
		if(!mFullVersion){
			add(new JLabel("Note: These options are only available to licenced users."), BorderLayout.PAGE_START);
		}

		JPanel rightPanel = new JPanel(new BorderLayout());
		// The panel passes itself to HtmlPane, and hyperlinkUpdate below handles clicks on the
		// guide link.
		HtmlPane pane = new HtmlPane("List of regular expressions for URLs to not be spidered.<br/>One per line.<br/>" +
				"See more in our <a href='http://www.crawler-vendor.example/seo-spider/user-guide/configuration/#10'>user guide</a>." +
				" <br />e.g: http://www.crawler-vendor.example/exclude-folder/.*<br/><br/>", this);
		rightPanel.add(pane, BorderLayout.PAGE_START);
		SpiderConfigExcludeManager manager = mSpiderConfig.mPersistableState.mExcludeManger;
		// Starts from the raw stored text, not from any parsed form of it, so the user sees
		// exactly what was saved.
		mExcludeList = new JTextArea(manager.mRawExcludeListString);
		// Registered after the initial text is set, so loading the text does not call
		// setExcludeList.
		mExcludeList.getDocument().addDocumentListener(this);
		mExcludeList.setAutoscrolls(true);
		mExcludeList.setEnabled(mFullVersion);
		JScrollPane scrollPane = new JScrollPane(mExcludeList);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		Dimension d = UiScale.scaledDimension(300, 200);
		scrollPane.setMaximumSize(d);
		scrollPane.setPreferredSize(d);
		rightPanel.add(scrollPane, BorderLayout.CENTER);
		add(rightPanel, BorderLayout.CENTER);
		UiScale.scaleComponent(this);
	}

	/**
	 * Each event passes the complete current text, so the config always holds the latest full list
	 * rather than a delta.
	 */
	public void changedUpdate(DocumentEvent e) {
		mSpiderConfig.setExcludeList(mExcludeList.getText());
	}

	public void insertUpdate(DocumentEvent e) {
		mSpiderConfig.setExcludeList(mExcludeList.getText());
	}

	public void removeUpdate(DocumentEvent e) {
		mSpiderConfig.setExcludeList(mExcludeList.getText());
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks open the browser; hover enter and exit events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			new BrowserOpener();
			BrowserOpener.openInBrowser(e.getURL().toString());
		}
	}
}
