/*
 * Builds the login panel shown when a crawled host asks for credentials: an HTML notice naming
 * mData.host above a two-by-two grid of username and password fields. Every edit in either field
 * pushes both current values to the AuthenticationCallback, so the callback always holds the
 * latest text and there is no separate submit step here. The first time the panel or the password
 * field gains focus, focus moves to the username field.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

import seo.spider.auth.AuthenticationCallback;
import seo.spider.auth.AuthenticationRequestData;

public class SpiderAuthenticationPrompt extends JPanel implements FocusListener, DocumentListener {

	private static final Logger logger = Logger.getLogger(SpiderAuthenticationPrompt.class.getName());

	private static final long serialVersionUID = 1L;

	private AuthenticationRequestData mData;

	private AuthenticationCallback mAuthenticationCallback;

	/**
	 * Set after the first focus redirect, so later focus, such as tabbing into the password field,
	 * is left alone.
	 */
	private boolean mFocusSet;

	private JTextField mUsernameTextField;
	private JLabel mUsernameLabel;
	private JPasswordField mPasswordField;
	private JLabel mPasswordLabel;


	public SpiderAuthenticationPrompt(AuthenticationRequestData mData, AuthenticationCallback mCallback) {
		setLayout(new BorderLayout(0, 10));

		this.mData = mData;
		this.mAuthenticationCallback = mCallback;
		mFocusSet = false;

		add(new HtmlPane("The website " + this.mData.host
					+ " is requesting login details.<br /><br />"
					+ "This is either the site currently crawled,<br />"
					+ "or an external link from the site being crawled.<br /><br />"
					+ "If you do not wish to crawl this password protected area, click cancel.<br /><br />"
					+ "Please note, this is not a login for the SEO Spider.<br />",
				this), BorderLayout.PAGE_START);


		// Filled row by row: a label, then its field.
		JPanel inputPanel = new JPanel(new GridLayout(2,2));
		mUsernameLabel = new JLabel("Username");
		mUsernameLabel.setToolTipText("Username to use for authentication");
		inputPanel.add(mUsernameLabel);
		mUsernameTextField = new JTextField();
		mUsernameTextField.getDocument().addDocumentListener(this);
		mUsernameTextField.setToolTipText("Username to use for authentication");
		inputPanel.add(mUsernameTextField);

		mPasswordLabel = new JLabel("Password");
		mPasswordLabel.setToolTipText("Password to use for authentication");
		inputPanel.add(mPasswordLabel);
		mPasswordField = new JPasswordField();
		mPasswordField.getDocument().addDocumentListener(this);
		mPasswordField.setToolTipText("Password to use for authentication");
		inputPanel.add(mPasswordField);

		add(inputPanel, BorderLayout.PAGE_END);

		setRequestFocusEnabled(true);
		logger.info("Asking user for authentication " + this.mData.toString());

		// Both the panel and the password field listen, so whichever of them gets focus first
		// triggers the redirect to the username field.
		this.addFocusListener(this);
		mPasswordField.addFocusListener(this);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		pushCredentials();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		pushCredentials();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		pushCredentials();
	}

	/**
	 * Sends both fields on any change to either one, converting the password's char array to a
	 * String; an emptied field sends an empty string.
	 */
	private void pushCredentials() {
		mAuthenticationCallback.setUsername(mUsernameTextField.getText());
		mAuthenticationCallback.setPassword(new String(mPasswordField.getPassword()));
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (!mFocusSet) {
			mUsernameTextField.requestFocusInWindow();
			mFocusSet = true;
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
	}
}
