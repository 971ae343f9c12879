/*
 * Builds a search-result preview: a scroll pane around a white panel holding an HTML pane that
 * renders a Snippet as a result listing, a second HTML pane with the snippet's stats table, and a
 * settings grid for title, meta description, device, keywords, description prefix and rich
 * snippet. Edits in the settings fields go to listener objects built with this panel, which reach
 * back into its package-private fields. Whenever the panel becomes showing, saveSettings copies
 * field text into the snippet's parameters, loadTitleAndDescription reloads the selected
 * UrlRecord's text, and refreshSerpPreview re-renders both panes. Nothing renders while mSpiderURL
 * is null, as it is after construction.
 */
package seo.spider.ui;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.apache.log4j.Logger;

import seo.spider.data.UrlRecord;
import seo.spider.snippet.ResultStyles;
import seo.spider.snippet.Snippet;

public class SERPPanel extends JScrollPane implements HierarchyListener, HyperlinkListener {
	final static Logger logger = Logger.getLogger(SERPPanel.class.getName());

	private static final long serialVersionUID = 1L;

	/**
	 * Parameter keys under which saveSettings stores the prefix, keyword, rich snippet and star
	 * values in the snippet.
	 */
	public static final String CURRENT_DESCRIPTION_PREFIX = "description_prefix";

	public static final String TITLE_KEYWORDS_PARAMS = "title_keywords";

	public static final String CURRENT_RICH_SNIPPET = "rich_snippet";

	public static final String RICH_SNIPPET_STARS_PARAMS = "rich_snippet_stars";

	/**
	 * Labels come from the enum in declaration order, so combo index 0 is Desktop, 1 Mobile and 2
	 * Tablet.
	 */
	private static final String[] browserCategoryNames = new String[] { BrowserCategory.DESKTOP.toString(), BrowserCategory.MOBILE.toString(),
			BrowserCategory.TABLET.toString() };

	/**
	 * Index 0, None, is preselected in the rich snippet combo, and selections go to
	 * RichSnippetTypeHandler.
	 */
	private static final String[] richSnippetOptions = new String[] { "None", "Reviews", "People", "Events" };

    JEditorPane     mSerpPane;			// EditorPane with emulated SERP, rendered as HTML.

    private JEditorPane mSerpStatsPane;

    /**
     * Active result style: it supplies the preview HTML, the stats table, pixel cutoffs and font
     * sizes, and holds the saved parameter values; it starts as the small style.
     */
    Snippet mSerpItem;

    JTextField mTitleEditTextField;

    JTextArea  mDescriptionEditTextField;

    private JTextField mSerpKeywordsTextField;

    JTextField mDescriptionPrefixTextField;

    JTextField mRichSnippetTextField;

    JCheckBox mRichSnippetStarCheckBox;

    private JPanel mSettingsPanel;

    /**
     * Selected crawl record whose title and description are edited here; save, load and refresh
     * all do nothing while it is null.
     */
    UrlRecord mSpiderURL;

    SerpItemSnapshot mBackupSpiderURL;

    private UrlFieldDocumentListener mSerpTitleDocumentListener;

    private DescriptionChangeListener mSerpDescriptionDocumentListener;

	/**
	 * Starts as a NoOpListener rather than null.
	 */
	TaskLifecycle mSERPDataChangeHandler;

    JComboBox mDescriptionPrefixComboBox;

    SERPPanel() {
    	this.addHierarchyListener(this);
    	mSERPDataChangeHandler = new NoOpListener();

        mSerpItem = ResultStyles.getSmallStyle();
        mSpiderURL = null;

        // Outer grid, with every size passed through UiScale: a 15-pixel margin column, 630 for
        // the preview, a 30 gap, 590 for the stats, then the rest; rows are a 15 margin, 125 for
        // the two panes, 150 for the settings, then the rest.
        double pdsCols[][] = {{UiScale.scaleInt(15), UiScale.scaleInt(630), UiScale.scaleInt(30), UiScale.scaleInt(590), TableLayout.FILL}
                 			, {UiScale.scaleInt(15), UiScale.scaleInt(125), UiScale.scaleInt(150), TableLayout.FILL}};
        final JPanel serpPanel = new JPanel();
        final TableLayout pdsLayout = new TableLayout(pdsCols);
        serpPanel.setLayout(pdsLayout);
        serpPanel.setOpaque(true);
        serpPanel.setBackground(Color.WHITE);

        // The snippet's label is handed to createSerpPane, which loads it as style sheet rules for
        // this pane.
        mSerpPane = createSerpPane(mSerpItem.getLabel());
        serpPanel.add(mSerpPane, "1, 1");

        // A null caption means no extra rules are loaded for the stats pane.
        mSerpStatsPane = createSerpPane(null);

        serpPanel.add(mSerpStatsPane, "3, 1");

        // We will have 4 rows and we will use a Table Layout
        double cols[][] = {{0.11, TableLayout.FILL, 0.005, 0.11, TableLayout.FILL			// COLS	labels		GapCol	labels		combo
        				}, {TableLayout.FILL, TableLayout.FILL, TableLayout.FILL, TableLayout.FILL}};

        // In TableLayout sizes below 1 are fractions of the space, so each label column takes 11%
        // and the gap column 0.5%, the two FILL columns share the remainder, and the four FILL
        // rows split the height equally.
        TableLayout layout = new TableLayout(cols);
        layout.setVGap(5);
        layout.setHGap(5);

        final JPanel settingsPanel = new JPanel(layout);
        Border border = new EmptyBorder(5, 5, 5, 5);
        settingsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), border));

        // Kept in a field because loadTitleAndDescription must detach and reattach this exact
        // listener around its setText call.
        mSerpTitleDocumentListener = new UrlFieldDocumentListener(this);
        mTitleEditTextField = createTextField("Enter Title here...", mSerpTitleDocumentListener);
        mTitleEditTextField.setToolTipText(buildTitleTooltip());

        final JTextField titleEditTextField = mTitleEditTextField;

        // Wrapping description area with the title field's font; its listener is likewise kept in
        // a field for loadTitleAndDescription.
        mDescriptionEditTextField = new JTextArea();
        mDescriptionEditTextField.setFont(mTitleEditTextField.getFont());
        mDescriptionEditTextField.setWrapStyleWord(true);
        mDescriptionEditTextField.setLineWrap(true);
        mDescriptionEditTextField.setMargin(new Insets(2, 2, 2, 2));
        mDescriptionEditTextField.setToolTipText(buildDescriptionTooltip());

        final JScrollPane descriptionScrollPane = new JScrollPane();
        descriptionScrollPane.setViewportView(mDescriptionEditTextField);

        mSerpDescriptionDocumentListener = new DescriptionChangeListener(this);
        mDescriptionEditTextField.getDocument().addDocumentListener(mSerpDescriptionDocumentListener);

        JButton resetTitleDescriptionButton = new JButton("Reset Title & Description");
        // Restoring the originals is handled by SerpBackupRestoreHandler, which receives this
        // panel.
        resetTitleDescriptionButton.addActionListener(new SerpBackupRestoreHandler(this));
        resetTitleDescriptionButton.setToolTipText("<HTML>Resets title and description to original values.<br/><B>Note:</B> If you select another url any changes you have made will overwrite the originals.</HTML>");
        // Desktop is preselected, and device changes go to BrowserCategoryListener.
        JComboBox browserCategoryComboBox = new JComboBox<String>(browserCategoryNames);
        browserCategoryComboBox.setSelectedIndex(0);
        browserCategoryComboBox.addActionListener(new BrowserCategoryListener(this));
        browserCategoryComboBox.setToolTipText(buildBrowserTooltip());

        mSerpKeywordsTextField = createTextField("Enter Keywords here...", new SerpDocumentListener(this));
        mSerpKeywordsTextField.setToolTipText("<HTML>Highlights keywords in title and description.<br/><B>Note:</B> Does not affect pixel width and hence truncation.</HTML>");

        final JTextField serpKeywordsTextField = mSerpKeywordsTextField;

        JPanel descriptionPrefix = new JPanel();
        descriptionPrefix.setLayout(new BoxLayout(descriptionPrefix, BoxLayout.X_AXIS));

        mDescriptionPrefixTextField = new JTextField();
        // setDocument replaces the field's document, so the listener must be attached afterwards
        // to the JTextFieldLimit document; attached earlier, it would sit on the discarded one.
        mDescriptionPrefixTextField.setDocument(new JTextFieldLimit(80));
        mDescriptionPrefixTextField.getDocument().addDocumentListener(new SerpFieldChangeListener(this));
        mDescriptionPrefixTextField.setColumns(10);
        mDescriptionPrefixTextField.setToolTipText("<HTML>Choose from a preset or enter your own description prefix.<br/><B>Note:</B> Prefix text is taken into account when calculating the text cutoff point <br/>(apart from the Mobile-friendly prefix when in Mobile mode).</HTML>");
        TextPrompt descriptionPrefixTextPrompt = new TextPrompt("Enter Description prefix here...", mDescriptionPrefixTextField);
        descriptionPrefixTextPrompt.setAlpha(0.5f);

        descriptionPrefix.add(mDescriptionPrefixTextField);

        // Prefix presets, with None at index 0 preselected; selections go to
        // DescriptionPrefixListener.
        Vector<String> comboBoxItems = new Vector<String>();
        comboBoxItems.add("None");
        comboBoxItems.add("Date");
        comboBoxItems.add("Product No.s");

        mDescriptionPrefixComboBox = new JComboBox<String>(comboBoxItems);
        mDescriptionPrefixComboBox.setSelectedIndex(0);
        mDescriptionPrefixComboBox.addActionListener(new DescriptionPrefixListener(this));

        descriptionPrefix.add(mDescriptionPrefixComboBox);

        JPanel richSnippet = new JPanel();
        richSnippet.setLayout(new BoxLayout(richSnippet, BoxLayout.X_AXIS));

        mRichSnippetTextField = new JTextField();
        mRichSnippetTextField.getDocument().addDocumentListener(new RichSnippetTextListener(this));
        mRichSnippetTextField.setColumns(10);
        mRichSnippetTextField.setToolTipText("<HTML>Choose from a preset or enter your own rich snippet.<br/><B>Note:</B> Does not affect pixel width and hence truncation.</HTML>");
        TextPrompt richSnippetPrompt = new TextPrompt("Enter Rich Snippet Here...", mRichSnippetTextField);
        richSnippetPrompt.setAlpha(0.5f);

        JComboBox richSnippetComboBox = new JComboBox<String>(richSnippetOptions);
        richSnippetComboBox.setSelectedIndex(0);
        richSnippetComboBox.addActionListener(new RichSnippetTypeHandler(this));

        // The star image is loaded from the classpath root and both of its sides go through
        // UiScale.scaleInt, as the layout sizes do.
        URL starUrl = getClass().getResource("/stars.png");
        ImageIcon icon = new ImageIcon(starUrl, "stars");

        final int IMG_WIDTH = UiScale.scaleInt(icon.getIconWidth());
        final int IMG_HEIGHT = UiScale.scaleInt(icon.getIconHeight());

        Image img = icon.getImage();
        /*
         * Scale it to new size using SCALE_SMOOTH which creates an
         * image which is of high quality but takes time, is also
         * possible to use SCALE_REPLICATE which doesn't produce a very
         * smoother image but is faster. SCALE_FAST is also faster
         * than SCALE_SMOOTH.
         */
        Image scaledImg = img.getScaledInstance(IMG_WIDTH, IMG_HEIGHT,
                java.awt.Image.SCALE_SMOOTH);
        icon = new ImageIcon(scaledImg);
        JLabel starImageLabel = new JLabel(icon);

        // Starts disabled and nothing in this constructor enables it; clicking it only triggers
        // SerpRefreshHandler.
        mRichSnippetStarCheckBox = new JCheckBox();
        mRichSnippetStarCheckBox.setEnabled(false);
        mRichSnippetStarCheckBox.addActionListener(new SerpRefreshHandler(this));

        richSnippet.add(mRichSnippetTextField);
        richSnippet.add(richSnippetComboBox);
        richSnippet.add(mRichSnippetStarCheckBox);
        richSnippet.add(starImageLabel);

        JSeparator settingsSeparator = new JSeparator(JSeparator.VERTICAL);

        // Constraints read column, row; four numbers give a span (the description covers rows 1 to
        // 2 of column 1, the separator all four rows of column 2), and RIGHT, CENTER aligns each
        // label in its cell.
        JLabel label = new JLabel("Title");
        settingsPanel.add(label, "0, 0, RIGHT, CENTER");
        settingsPanel.add(titleEditTextField, "1, 0");

        label = new JLabel("Meta Description");
        settingsPanel.add(label, "0, 1, RIGHT, CENTER");
        settingsPanel.add(descriptionScrollPane, "1, 1, 1, 2");

        settingsPanel.add(resetTitleDescriptionButton, "1, 3");

        settingsPanel.add(settingsSeparator, "2, 0, 2, 3");

        label = new JLabel("Device");
        settingsPanel.add(label, "3, 0, RIGHT, CENTER");

        settingsPanel.add(browserCategoryComboBox, "4, 0");

        label = new JLabel("Keywords");
        settingsPanel.add(label, "3, 1, RIGHT, CENTER");
        settingsPanel.add(serpKeywordsTextField, "4, 1");

        label = new JLabel("Description Prefix");
        settingsPanel.add(label, "3, 2, RIGHT, CENTER");
        settingsPanel.add(descriptionPrefix, "4, 2");

        label = new JLabel("Rich Snippet");
        settingsPanel.add(label, "3, 3, RIGHT, CENTER");
        settingsPanel.add(richSnippet, "4, 3");

        mSettingsPanel = settingsPanel;

        // The settings grid spans outer columns 1 to 3 in row 2, beneath both panes.
        serpPanel.add(mSettingsPanel, "1, 2, 3, 2");

        this.setViewportView(serpPanel);

        // Called with false, so the panel starts with its children hidden.
        setSettingsVisible(false);
    }

	@Override
	public void hyperlinkUpdate(HyperlinkEvent hle) {
		HyperlinkEvent.EventType hyperlinkEventType = hle.getEventType();

        // Only ACTIVATED events, that is clicks, open a link; ENTERED and EXITED hover events are
        // ignored.
        if (hyperlinkEventType == HyperlinkEvent.EventType.ACTIVATED) {
           URL url = hle.getURL();
           // getURL is null when the link target could not be formed into a URL, and such links
           // are skipped.
           if (url != null) {
               new BrowserOpener();
               BrowserOpener.openInBrowser(url.toString());
           }
        }
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Hierarchy events fire for parent and visibility changes alike, so the isShowing check
		// limits the work to when the panel is on screen. The order matters: field values are
		// saved into the snippet first, then title and description are reloaded from the record,
		// then the preview is rendered from both.
		if (isShowing()) {
			saveSettings();
    		loadTitleAndDescription();
    		refreshSerpPreview();
		}
	}

    /**
     * Builds a 10-column text field with a half-transparent prompt shown while it is empty, and
     * attaches the given listener to its document.
     */
    private static JTextField createTextField(String promptText, DocumentListener listener) {
        JTextField titleEditTextField = new JTextField();
        titleEditTextField.setColumns(10);

        TextPrompt titleTextPrompt = new TextPrompt(promptText, titleEditTextField);
        titleTextPrompt.setAlpha(0.5f);

        titleEditTextField.getDocument().addDocumentListener(listener);
        return titleEditTextField;
    }

    /**
     * Read-only HTML pane whose link clicks go to hyperlinkUpdate; NEVER_UPDATE keeps setText from
     * scrolling the view to the caret.
     */
    private final JEditorPane createSerpPane(String caption) {
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        pane.addHyperlinkListener(this);

        DefaultCaret caret = (DefaultCaret) pane.getCaret();
        caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);

        HTMLEditorKit kit = new HTMLEditorKit();
        pane.setEditorKit(kit);

        // add some styles to the html
        StyleSheet styleSheet = kit.getStyleSheet();
        // getStyleSheet returns the default sheet that HTMLEditorKit instances share, so these
        // rules also reach other HTML panes. They are loaded before createDefaultDocument, which
        // takes its styles from this sheet; a failed load is only logged and the pane is still
        // returned.
        if (caption != null) {
	        try {
				styleSheet.loadRules(new StringReader(caption), null);
			} catch (IOException e) {
				logger.error(e);
			}
        }

        // create a document and set it on the editorPane
        Document doc = kit.createDefaultDocument();
        pane.setDocument(doc);
        return pane;
	}

	/**
	 * Reads the cutoff from whichever snippet is current at the call, so the text set in the
	 * constructor shows the small style's value until rebuilt.
	 */
	final String buildTitleTooltip() {
        return new StringBuilder("<HTML>Modify the title and dynamically see changes.<br/>")
        		.append("<B>Note:</B> Google truncates on word boundaries.<br/>")
        		.append("<b>Pixel cutoff: </b>").append(mSerpItem.getTitleMaxWidth()).append("</HTML>")
        		.toString();
	}

	final String buildDescriptionTooltip() {
		return new StringBuilder("<HTML>Modify the meta description and dynamically see changes.<br/>")
        		.append("<B>Note:</B> Google truncates on word boundaries.<br/>")
				.append("<b>Pixel cutoff: </b>").append(mSerpItem.getDescriptionMaxWidth()).append("</HTML>")
				.toString();
	}

	/**
	 * The inner builder ends with </HTML> and the outer one opens with <HTML>, so together they
	 * form one HTML tooltip: intro, note, then the three font sizes in points.
	 */
	final String buildBrowserTooltip() {
		StringBuilder html = new StringBuilder("Font sizes for current mode")
				.append("<br/>Title: ").append(mSerpItem.getTitleFontSize()).append("pt")
				.append("<br/>URL: ").append(mSerpItem.getUrlFontSize()).append("pt")
				.append("<br/>Description: ").append(mSerpItem.getDescriptionFontSize()).append("pt")
				.append("</HTML>");

		return new StringBuilder("<HTML>Selects the type of browser to use for the SERP emulation.<br/>")
				.append("<B>Note:</B> Font sizes and cut off points will change.<br/>")
				.append(html)
				.toString();
	}

	/**
	 * Saves current settings taken from the ui fields.
	 */
	void saveSettings() {
		// Skipped while no record is selected, so field text entered with no URL is never stored;
		// the star state is stored as the string true or false.
		if (mSerpItem != null && mSpiderURL != null) {
			mSerpItem.putParameter(CURRENT_DESCRIPTION_PREFIX, mDescriptionPrefixTextField.getText());
			mSerpItem.putParameter(TITLE_KEYWORDS_PARAMS, mSerpKeywordsTextField.getText());
			mSerpItem.putParameter(CURRENT_RICH_SNIPPET, mRichSnippetTextField.getText());
			String flag = mRichSnippetStarCheckBox.isSelected() ? "true" : "false";
			mSerpItem.putParameter(RICH_SNIPPET_STARS_PARAMS, flag);
		}
	}

	/**
	 * Populates the two text fields with the title and description. Any
	 * listeners are removed temporarily to avoid invoking the computation of the
	 * serp.
	 */
	void loadTitleAndDescription() {
		if (mSerpItem != null && mSpiderURL != null) {
			mTitleEditTextField.getDocument().removeDocumentListener(mSerpTitleDocumentListener);
			mTitleEditTextField.setText(mSpiderURL.getTitle());
			// Reattached straight after setText so that later typing still updates the preview;
			// the description area below follows the same pattern.
			mTitleEditTextField.getDocument().addDocumentListener(mSerpTitleDocumentListener);
			
			mDescriptionEditTextField.getDocument().removeDocumentListener(mSerpDescriptionDocumentListener);
			mDescriptionEditTextField.setText(mSpiderURL.getDescription());
			mDescriptionEditTextField.getDocument().addDocumentListener(mSerpDescriptionDocumentListener);
		}
	}

	/**
	 * Checks if there is a {@link Snippet} and also if there is a URL selected
	 * from the list. If so then the {@link #mSerpPane} is set with the HTML
	 * output from {@link Snippet#toHtml()}. Further, the {@link #mSerpStatsPane}
	 * is also set with {@link Snippet#getStatsTableHtml()}
	 */
	void refreshSerpPreview() {
		if (mSerpItem != null && mSpiderURL != null) {
			// refresh runs first so that both panes show the snippet's recomputed state.
			mSerpItem.refresh();
			mSerpPane.setText(mSerpItem.toHtml());
			mSerpStatsPane.setText(mSerpItem.getStatsTableHtml());
		}
	}

	/**
	 * Toggles every direct child of this scroll pane, such as its viewport and scroll bars, not
	 * the settings grid alone.
	 */
	void setSettingsVisible(boolean visible) {
		Component[] components = getComponents();
		for(Component component : components) {
			component.setVisible(visible);
		}
	}

	/**
	 * Host name of the panel's selected URL, used in the rich snippet presets; empty when the
	 * address cannot be read as a URL.
	 */
	static String getSiteName(SERPPanel panel) {
		String siteName = "";
		try {
			siteName = new URL(panel.mSpiderURL.getUrl()).getHost();
		} catch (MalformedURLException e) {
			logger.warn(e);
		}
		return siteName;
	}

	// Today's date, used as the "Date" description prefix.
	String getCurrentDate() {
		// Two-digit day, month name abbreviated in the default locale, four-digit year.
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
		return format.format(new Date());
	}

	/**
	 * Device modes for the Device combo; toString returns the display label, which is what the
	 * combo shows.
	 */
	enum BrowserCategory {
		
		DESKTOP("Desktop"),
		MOBILE("Mobile"),
		TABLET("Tablet");
		
		private final String category;
		
		private BrowserCategory(String category) {
			this.category = category;
		}
		
		@Override
		public final String toString() {
			return category;
		}
	}
}
