/*
 * Lets the user edit the user-agent string sent with each request and the name matched against
 * robots.txt rules. Each edit is written straight into the SpiderUserAgentConfig of the given
 * SpiderConfig, so the next crawl uses it without an apply step.
 */
package seo.spider.configwindows;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.ui.UiScale;

public class SpiderUserAgentConfigUI extends JPanel implements DocumentListener {
	private static final long serialVersionUID = 1L;
	private SpiderUserAgentConfig mUserAgentConfig;
	private JTextField mUserAgentTextField;
	private JTextField mRobotsUserAgentTextField;

	public SpiderUserAgentConfigUI(SpiderConfig spiderConfig) {
		super(new GridLayout(2, 2));
		setPreferredSize(UiScale.scaledDimension(500, 60));
		mUserAgentConfig = spiderConfig.mPersistableState.mUserAgentConfig;

		JLabel label = new JLabel("User Agent");
		label.setToolTipText("The User-Agent header sent with each request");
		add(label);
		mUserAgentTextField = new JTextField(mUserAgentConfig.mUserAgent);
		mUserAgentTextField.getDocument().addDocumentListener(this);
		add(mUserAgentTextField);

		label = new JLabel("Robots User Agent");
		label.setToolTipText("The user agent matched against robots.txt rules");
		add(label);
		mRobotsUserAgentTextField = new JTextField(mUserAgentConfig.mRobotsUserAgent);
		mRobotsUserAgentTextField.getDocument().addDocumentListener(this);
		add(mRobotsUserAgentTextField);

		UiScale.scaleComponent(this);
	}

	public void changedUpdate(DocumentEvent e) {
		updateUserAgentConfig();
	}

	public void insertUpdate(DocumentEvent e) {
		updateUserAgentConfig();
	}

	public void removeUpdate(DocumentEvent e) {
		updateUserAgentConfig();
	}

	private void updateUserAgentConfig() {
		mUserAgentConfig.mUserAgent = mUserAgentTextField.getText();
		mUserAgentConfig.mRobotsUserAgent = mRobotsUserAgentTextField.getText();
	}
}
