/*
 * Builds the Help menu and acts as the single listener for all of its items, choosing the action
 * by each item's action command, which is its label text. Most items open a fixed page through the
 * shared BrowserOpener. The update-check checkbox reads and writes the updatechecker.enabled
 * setting in the persistent config. Debug builds an HTML report of startup and licence details and
 * shows it beside a log-level checkbox, then copies the report text to the clipboard or hands off
 * to LogFileWriter. The About dialog is HTML, and its links come back to hyperlinkUpdate.
 */
package seo.spider.ui.menu;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.PersistentConfig;
import seo.spider.licence.LicenceStatus;
import seo.spider.ui.BrowserOpener;
import seo.spider.ui.UiScale;
import seo.spider.util.AppInfo;
import seo.spider.util.StartupReport;

public class HelpMenu implements ActionListener, HyperlinkListener {
	
	private static final Logger logger = Logger.getLogger(HelpMenu.class.getName());
	
	/**
	 * Owner for every dialog this menu opens, and passed on to LogFileWriter.
	 */
	private Component parent;
	private ImageIcon icon;
	private PersistentConfig config;
	
	private JCheckBoxMenuItem updateCheckItem;
	
	/**
	 * Package-visible so other classes in this package can reach the finished menu.
	 */
	JMenu menu;
	
	private BrowserOpener browser;
	
	/**
	 * Creates the help menu
	 * @param parent   The parent component
	 * @param icon     The icon to use for dialog boxes
	 * @param config   The application config
	 */
	public HelpMenu(Component parent, ImageIcon icon, PersistentConfig config) {
		this.parent = parent;
		this.icon = icon;
		this.config = config;
		browser = new BrowserOpener();
		
		menu = new JMenu("Help");

		JMenuItem userGuide = new JMenuItem("User Guide");
		userGuide.addActionListener(this);
		menu.add(userGuide);

		JMenuItem faq = new JMenuItem("FAQ");
		faq.addActionListener(this);
		menu.add(faq);

		JMenuItem support = new JMenuItem("Support");
		support.addActionListener(this);
		menu.add(support);

		JMenuItem feedback = new JMenuItem("Feedback");
		feedback.addActionListener(this);
		menu.add(feedback);

		menu.addSeparator();
		JMenuItem checkForUpdates = new JMenuItem("Check For Updates");
		checkForUpdates.addActionListener(this);
		menu.add(checkForUpdates);

		updateCheckItem = new JCheckBoxMenuItem("Auto Check For Updates");
		updateCheckItem.addActionListener(this);
		// Starts checked when the key has never been stored, so automatic checks stay on until the
		// user turns them off.
		updateCheckItem.setSelected(config.getBoolean("updatechecker.enabled", true));
		menu.add(updateCheckItem);

		menu.addSeparator();
		JMenuItem debug = new JMenuItem("Debug");
		debug.addActionListener(this);
		menu.add(debug);

		menu.addSeparator();
		// About is only added when isMacOs is false; showAbout stays public and can still be
		// called directly.
		if (!ColumnDataUtils.isMacOs()) {
			JMenuItem about = new JMenuItem("About");
			about.addActionListener(this);
			menu.add(about);
		}
	}
	
	/**
	 * Handles all the menu actions for the help menu
	 */
	public void actionPerformed(ActionEvent e) {
		// Each item's action command defaults to its label, so a label changed in the constructor
		// must also change here, or the click falls through to the warning at the end.
		if ("User Guide".equals(e.getActionCommand())) {
			browser.openInBrowser("http://www.vendor.example/seo-spider/user-guide/");
		}
		else if ("FAQ".equals(e.getActionCommand())) {
			browser.openInBrowser("http://www.vendor.example/seo-spider/faq/");
		}
		else if ("Support".equals(e.getActionCommand())) {
			browser.openInBrowser("http://www.vendor.example/seo-spider/support/");
		}
		else if ("Feedback".equals(e.getActionCommand())) {
			browser.openInBrowser("http://www.vendor.example/seo-spider/support/");
		}
		else if ("Check For Updates".equals(e.getActionCommand())) {
			// The running version number goes on the update page address as a query parameter.
			browser.openInBrowser("http://www.vendor.example/seo-spider/check-updates/?version=" + AppInfo.getVersionNumber());
		}
		else if ("Debug".equals(e.getActionCommand())) {
			// copy options to dialog
			final JTextPane info = new JTextPane();
			info.setPreferredSize(UiScale.scaledDimension(500, 380));
			info.setContentType("text/html");
			info.setEditable(false);
			StringBuilder output = new StringBuilder();

			// timestamp is held in seconds
			Date timeStamp = new Date(LicenceStatus.getTimestamp() * 1000L);
			// Prints day, short month, year and time-zone name with no time of day, for example 5
			// Mar 2015 GMT, in the default locale.
			SimpleDateFormat t = new SimpleDateFormat("d MMM yyyy z");
			output.append("<html>");
			// The font size is scaled so the report follows the UI scale setting.
			output.append("<font size='" + UiScale.scaleInt(3) + "' face='Arial'>");
			output.append("<p><b>TimeStamp: </b>" + t.format(timeStamp) + "</p>");
			output.append("<p><b>Running: </b>" + StartupReport.getAppFullName() + "</p>");
			output.append("<p><b>Build: </b>" + StartupReport.getBuildName() + "</p>");
			output.append("<p><b>Platform Info: </b>" + StartupReport.getPlatformInfo() + "</p>");
			output.append("<p><b>Java Info: </b>" + StartupReport.getJavaInfo() + "</p>");
			output.append("<p><b>Memory: </b>" + StartupReport.getMemoryInfo() + "</p>");
			output.append("<p><b>Log File: </b>" + StartupReport.getTraceLogPath() + "</p>");
			output.append("<p><b>Crash Log File: </b>" + StartupReport.getCrashLogPath() + "</p>");
			output.append("<p><b>Logging Status: </b>" + StartupReport.getLogStatus() + "</p>");
			output.append("<p><b>Licence File: </b>" + StartupReport.getLicenceFilePath() + "</p>");
			output.append("<p><b>Licence Status: </b>" + StartupReport.getLicenceStatus() + "</p>");
			output.append("<p><b>Locale: </b>" + Locale.getDefault() + "</p>");
			output.append("<br /></html>");
			info.setText(output.toString());
			// Moves the caret back to the start so the scroll pane opens at the top of the report
			// and not at its end.
			info.setCaretPosition(0);

			final JScrollPane scrollPane = new JScrollPane();
			scrollPane.setViewportView(info);

			// allow changing of debug levels
			final JCheckBox enableDebug = new JCheckBox("Enable Debug");
			// Checked only when the root level is exactly DEBUG; any other level, or none, leaves
			// the box clear.
			enableDebug.setSelected(Logger.getRootLogger().getLevel() == Level.DEBUG);
			enableDebug.addActionListener(new DebugLevelListener(this));

			// One column fills the width; the report row takes 90% of the height and the checkbox
			// row fills the rest.
			double[][] layout = {
					{TableLayout.FILL},
					{0.90, TableLayout.FILL}
			};
			
			JPanel panel = new JPanel(new TableLayout(layout));
			panel.add(scrollPane, "0, 0");
			panel.add(enableDebug, "0, 1");

			// show debug
			Object[] options = {"OK", "Copy to Clipboard", "Save Logs"};
			// Returns the index of the chosen button, or -1 when the dialog is closed; -1 matches
			// no case, so closing behaves like OK.
			switch (JOptionPane.showOptionDialog(parent, panel, "Debug Information", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0])) {
				case 0: {
					// just continue and dismiss dialog
					break;
				}
				case 1: {
					// copy to clipboard and then dismiss
					copyToClipboard(info);
					break;
				}
				case 2:	{
					// save logs
					LogFileWriter logWriter = new LogFileWriter(parent);
					logWriter.saveLogFiles();
					break;
				}
			}
		}
		else if ("About".equals(e.getActionCommand())) {
			showAbout();
		}
		else if ("Auto Check For Updates".equals(e.getActionCommand())) {
			config.setBoolean("updatechecker.enabled", updateCheckItem.isSelected());
		}
		else {
			// Commands that match no label are only logged.
			logger.warn("Unknown action performed '" + e.getActionCommand() + "'");
		}
	}
	
	/**
	 * Shows a html about dialog
	 */
	public final void showAbout() {
		// Build up html string
		StringBuilder html = new StringBuilder();
		html.append("<html>");
		html.append("<div style='font-size:");
		html.append(UiScale.scaleInt(15));
		html.append("px;font-family:arial'><b>");
		html.append(AppInfo.getAppName());
		html.append("</b></div>");

		html.append("<div style='font-size:");
		html.append(UiScale.scaleInt(10));
		html.append("px;font-family:arial'>Version ");
		html.append(AppInfo.getVersionString());
		html.append("</div>");

		html.append("<br/>");

		html.append("<div style='font-size:");
		html.append(UiScale.scaleInt(10));
		html.append("px;font-family:arial'>\u00a9 Copyright Example Software Ltd 2015</div>");

		html.append("<br/>");
		html.append("<div style='font-size:");
		html.append(UiScale.scaleInt(10));
		html.append("px;font-family:arial'>");
		html.append("This product includes software developed by other open source projects:");
		html.append("<br/>");
		html.append("\u2022 Apache Software Foundation: <a href='http://apache.org/'>http://apache.org/</a>");
		html.append("<br/>");
		html.append("\u2022 The Guava project: <a href='https://code.google.com/p/guava-libraries/'>https://code.google.com/p/guava-libraries/</a>");
		html.append("<br/>");
		html.append("\u2022 opencsv: <a href='http://opencsv.sourceforge.net/'>http://opencsv.sourceforge.net/</a>");
		html.append("<br/>");
		html.append("\u2022 Jericho HTML Parser: <a href='http://jericho.htmlparser.net/'>http://jericho.htmlparser.net/</a>");
		html.append("</div>");

		html.append("</html>");

		// Hyperlink events are only fired while the pane is not editable, so the
		// setEditable(false) below is needed for addHyperlinkListener to have any effect.
		JEditorPane name = new JEditorPane("text/html", html.toString());
		name.setEditable(false);
		name.addHyperlinkListener(this);
		// Matches the option pane background so the text blends into the dialog.
		name.setBackground((Color) UIManager.get("OptionPane.background"));
		name.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 8));
		JOptionPane.showMessageDialog(parent,
				name, "About " + AppInfo.getAppName(), JOptionPane.INFORMATION_MESSAGE, icon);
	}
	
	/**
	 * Copies the application logs and info in the passed text pane to the clipboard
	 * @param pane The pane with the detail logs
	 */
	private static void copyToClipboard(final JTextPane pane) {
		// Starts empty so that on BadLocationException an empty string is still placed on the
		// clipboard. Reading the document range copies the plain text, not the HTML markup.
		String text = "";
		try {
			text = pane.getDocument().getText(0,pane.getDocument().getLength());
		}
		catch (BadLocationException e) {
			logger.warn( "Failed to copy debug info to clipboard " + e.toString(), e);
		}
		StringSelection stringSelection = new StringSelection(text);
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection also serves as its own clipboard owner.
		clpbrd.setContents(stringSelection, stringSelection);
	}
	
	/**
	 * Opens activated hyperlinks, typically from html dialog boxes, in the browser
	 */	
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks (ACTIVATED) open a link; hover enter and exit events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			BrowserOpener b = new BrowserOpener();
			b.openInBrowser(e.getURL().toString());
		}
	}
}
