/*
 * Lets the user turn a proxy on and edit its address and port, writing each change straight to the
 * persistent config, which saves the file at once. Fields start from the SpiderProxyConfig
 * getters, so unset keys show the defaults. The checkbox controls whether the address and port
 * widgets are enabled, and any edit to either field rewrites both the address and port keys.
 */
package seo.spider.configwindows;

import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

import seo.spider.config.SpiderProxyConfig;
import seo.spider.ui.UiScale;

public class SpiderProxyConfigUI extends JPanel implements ItemListener, DocumentListener {
	private static final Logger LOGGER = Logger.getLogger(SpiderProxyConfigUI.class.getName());
	private static final long serialVersionUID = 1L;
	private SpiderProxyConfig mSpiderProxyConfig;
	private JCheckBox mEnabledCheckBox;
	private JTextField mAddressTextField;
	private JLabel mAddressLabel;
	private JTextField mPortTextField;
	private JLabel mPortLabel;

	public SpiderProxyConfigUI(SpiderProxyConfig spiderProxy) {
		// Two rows: the enable checkbox, then the address and port grid.
		super(new GridLayout(2, 1));
		setPreferredSize(UiScale.scaledDimension(300, 100));
		mSpiderProxyConfig = spiderProxy;
		JPanel spiderProxyUI = this;
		{
			SpiderProxyConfigUI inner = this;
			inner.mEnabledCheckBox = new JCheckBox("User Proxy Server");
			inner.mEnabledCheckBox.setSelected(inner.mSpiderProxyConfig.isEnabled2());
			// The listener is added after the stored state is applied, so building the panel does
			// not write proxy.enabled.
			inner.mEnabledCheckBox.addItemListener(inner);
			spiderProxyUI.add(inner.mEnabledCheckBox);
		}
		{
			JPanel textFieldPanel = this;
			SpiderProxyConfigUI inner = this;
			JPanel panel = new JPanel(new GridLayout(2, 2));
			inner.mAddressLabel = new JLabel("Address");
			inner.mAddressLabel.setToolTipText("The IP adddress or DNS name of your proxy");
			panel.add(inner.mAddressLabel);
			{
				JTextField addressTextField = inner.mAddressTextField = new JTextField(inner.mSpiderProxyConfig.getAddress2());
				addressTextField.getDocument().addDocumentListener(inner);
				addressTextField.setToolTipText("The IP adddress or DNS name of your proxy");
				panel.add(addressTextField);
			}
			{
				JLabel label = inner.mPortLabel = new JLabel("Port");
				label.setToolTipText("The port your proxy server is listening on for connections");
				panel.add(inner.mPortLabel);
			}
			{

				// The port is shown as text, for example "3128" when proxy.port is unset.
				JTextField portTextField = inner.mPortTextField = new JTextField(Integer.toString(inner.mSpiderProxyConfig.getPort2()));
				portTextField.getDocument().addDocumentListener(inner);
				portTextField.setToolTipText("The port your proxy server is listening on for connections");
				panel.add(portTextField);
			}

			textFieldPanel.add(panel);
		}
		// Must run after all four field widgets exist, since updateEnabledState uses each of them.
		updateEnabledState();
		UiScale.scaleComponent(this);
	}

	public void itemStateChanged(ItemEvent e) {
		ItemSelectable item = e.getItemSelectable();
		{
			// Any toggle saves proxy.enabled to disk at once.
			if (item == mEnabledCheckBox) {
				mSpiderProxyConfig.persistentConfig.setBoolean("proxy.enabled", mEnabledCheckBox.isSelected());
			}
		}
		// Runs on every item event, so the fields always follow the checkbox.
		updateEnabledState();
	}

	/**
	 * Disabling only greys out the widgets; the stored address and port are kept.
	 */
	private void updateEnabledState() {
		boolean enabled = mEnabledCheckBox.isSelected();
		mAddressLabel.setEnabled(enabled);
		mAddressTextField.setEnabled(enabled);
		mPortTextField.setEnabled(enabled);
		mPortLabel.setEnabled(enabled);
	}

	public void changedUpdate(DocumentEvent e) {
		updateProxyConfig();
	}

	public void insertUpdate(DocumentEvent e) {
		updateProxyConfig();
	}

	public void removeUpdate(DocumentEvent e) {
		updateProxyConfig();
	}

	/**
	 * Address and port are both rewritten after an edit to either field, with the address first,
	 * so the address is saved even when the port text is not a number.
	 */
	private void updateProxyConfig(){
		try{
			mSpiderProxyConfig.persistentConfig.setString("proxy.address",mAddressTextField.getText());
			mSpiderProxyConfig.persistentConfig.setInt("proxy.port",Integer.parseInt(mPortTextField.getText()));
		}catch (NumberFormatException e){
			// An invalid port, such as the empty field seen while replacing "3128" with "80",
			// leaves proxy.port at its last valid value; typing "8" then "80" saves each of those
			// in turn.
			LOGGER.info("User did not enter a valid number, " + e.toString());
		}
	}
}
