/*
 * Builds the Licence menu and handles both of its items. One opens the licence purchase page in
 * the browser. The other shows a LicenceFileUI panel in a modal dialog owned by parent, passing
 * showKeyEntry through unchanged.
 */
package seo.spider.ui.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import seo.spider.ui.BrowserOpener;
import seo.spider.ui.LicenceFileUI;

public final class LicenceMenu implements ActionListener {
	private Component parent;
	private BrowserOpener browser;
	private final boolean showKeyEntry;
	
	JMenu menu;
	
	/**
	 * Creates a new licence menu.
	 * @param parent		The parent component
	 * @param showKeyEntry	Passed on to the licence key panel
	 */
	public LicenceMenu(Component parent, boolean showKeyEntry) {
		this.parent = parent;
		browser = new BrowserOpener();
		this.showKeyEntry = showKeyEntry;
		
		menu = new JMenu("Licence");
		JMenuItem buyLicence = new JMenuItem("Buy A Licence");
		buyLicence.addActionListener(this);
		menu.add(buyLicence);
		
		JMenuItem licenceKey = new JMenuItem("Enter Licence Key");
		licenceKey.addActionListener(this);
		menu.add(licenceKey);
	}
	
	/**
	 * Handles the actions performed by all menu items in the licence menu
	 */
	public final void actionPerformed(ActionEvent e) {
		// Dispatch is by label text, so these strings must match the constructor's labels; any
		// other command is ignored.
		if ("Buy A Licence".equals(e.getActionCommand())) {
			browser.openInBrowser("http://www.vendor.example/seo-spider/licence/");
		}
		else if ("Enter Licence Key".equals(e.getActionCommand())) {
			// A new panel is built on every click and dropped when the dialog closes.
			LicenceFileUI panel = new LicenceFileUI(parent, showKeyEntry);
			JOptionPane.showMessageDialog(parent, panel, "Licence Key", JOptionPane.QUESTION_MESSAGE);
		}
	}
}
