/*
 * Builds a tabbed Swing panel that edits crawler settings and writes each change straight back
 * into the crawl, watermark and internal-URL objects held by the SpiderConfig passed in. The
 * constructor loads the current values from those objects into check boxes and number spinners. It
 * lays them out in Basic, Limits, Advanced and Preferences tabs; the first three tabs and the
 * Other section appear only when the UIModeConfig flags ask for them. The panel registers itself
 * as the listener of every control, and itemStateChanged and stateChanged match the control by
 * reference and copy its value into the matching config field, with no separate apply step. Every
 * control is disabled unless the config reports the full version, and the five limit spinners are
 * further enabled only while their check box is ticked, which updateSpinnerEnabled recomputes
 * after construction and after every check box event.
 */
package seo.spider.configwindows;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.ui.UIModeConfig;

/**
 * Acts as both the view and the only listener for its controls: one ItemListener method serves
 * every check box and one ChangeListener method serves every spinner, so a new control needs a
 * field plus a branch in the matching handler.
 */
public class SpiderConfigUI extends JPanel implements ItemListener, ChangeListener
{

    private static final long serialVersionUID = 1L;

    /**
     * These hold the objects inside config.mPersistableState itself, so every write made by the
     * handlers changes the caller's configuration immediately.
     */
    private SpiderCrawlConfig mCrawlConfig;
    private SpiderFilterWatermarkConfig mWatermarkConfig;
    private SpiderInternalURLConfig mInternalUrlConfig;

    /**
     * Basic-tab check boxes; each one maps to a single boolean in mCrawlConfig or
     * mInternalUrlConfig through a branch in itemStateChanged.
     */
    private JCheckBox mImagesCheckBox;
    private JCheckBox mCssCheckBox;
    private JCheckBox mJavaScriptCheckBox;
    private JCheckBox mSwfCheckBox;
    private JCheckBox mExternalCheckBox;

    private JCheckBox mOutsideFolderCheckBox;

    private JCheckBox mInternalNoFollowCheckBox;
    private JCheckBox mExternalNoFollowCheckBox;

    private JCheckBox mSubdomainsCheckBox;

    private JCheckBox mCrawlOutsideStartFolderCheckBox;
    private JCheckBox mCrawlCanonicalsCheckBox;
    private JCheckBox mIgnoreRobots;

    private JCheckBox mAllowCookies;
    private JCheckBox mRequestAuthentication;
    private JCheckBox mPauseOnHighMemoryUsage;

    private JCheckBox mAlwaysFollowRedirects;
    private JCheckBox mRespectNoIndex;
    private JCheckBox mRespectCanonical;

    /**
     * Each Limits check box is paired with the spinner placed to its right, and that spinner is
     * editable only while the box is ticked, as computed in updateSpinnerEnabled.
     */
    private JCheckBox mLimitSearchTotalCheckBox;
    private JSpinner mLimitSearchTotalSpinner;

    private JCheckBox mLimitSearchDepthCheckBox;
    private JSpinner mLimitSearchDepthSpinner;

    /**
     * Advanced-tab spinners have no check box, so their enabled state follows mFullVersion alone.
     */
    private JSpinner mResponseTimeoutSpinner;

    private JSpinner mMax5xxRetrySpinner;

    private JSpinner mMaxRedirectsSpinner;

    private JCheckBox mLimitMaxURLLengthCheckBox;
    private JSpinner mLimitMaxURLLengthSpinner;

    private JCheckBox mLimitMaxFolderDepthCheckBox;
    private JSpinner mLimitMaxFolderDepthSpinner;

    private JCheckBox mMaxNumQueryStringsCheckBox;
    private JSpinner mMaxNumQueryStringsSpinner;

    /**
     * Preferences-tab spinners, all bounded 0 to 10000, each writing one field of mWatermarkConfig
     * in stateChanged.
     */
    private JSpinner mMinTitlePixelsSpinner;
    private JSpinner mMaxTitlePixelsSpinner;

    private JSpinner mMinTitleCharactersSpinner;
    private JSpinner mMaxTitleCharactersSpinner;

    private JSpinner mMinDescriptionPixelsSpinner;
    private JSpinner mMaxDescriptionPixelsSpinner;

    private JSpinner mMinDescriptionCharactersSpinner;
    private JSpinner mMaxDescriptionCharactersSpinner;

    private JSpinner mUriOverXCharactesr;
    private JSpinner mH1OverXCharactesr;
    private JSpinner mH2iOverXCharactesr;
    private JSpinner mImagesOverXKiloBytes;
    private JSpinner mImagesAltTextOverXCharacters;

    /**
     * Gates every control; the false default is replaced from config.mFullVersionEnabled before
     * any panel is built.
     */
    private boolean mFullVersion = false;

    public SpiderConfigUI(SpiderConfig config, UIModeConfig modeConfig)
    {
    	// A single-column grid with no fixed row count, so the tabbed pane added at the end, the
    	// panel's only child, fills the whole panel.
    	super(new GridLayout(0, 1));

        // The three config objects are read once here; if the caller later puts a different object
        // into mPersistableState, this panel keeps writing to the one it took.
        mCrawlConfig = config.mPersistableState.mCrawlConfig;

        mWatermarkConfig = config.mPersistableState.mFilterWaterMarksConfig;

        mInternalUrlConfig = config.mPersistableState.mInteralURLConfig;

        // Must be set before the first buildLicenceNotePanel call and before any setEnabled below,
        // since both read it.
        mFullVersion = config.mFullVersionEnabled;

        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel panel = null;
        // One constraints object is reused down the Basic panel; only gridy changes per row, so
        // each check box lands in its own row of the same column.
        GridBagConstraints c = new GridBagConstraints();

        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        // ipady adds 20 pixels to each component's height to space the rows; weightx is set only
        // on this panel, so its column takes any spare width while the other tabs keep their grids
        // at preferred size.
        c.ipady = 20;
        c.weightx = 100;
        // Without a licence this puts the note in row 0 and moves c.gridy to 1, so the first check
        // box goes below it; with a licence the boxes start at row 0.
        panel = buildLicenceNotePanel(c);

        // Check options
        mImagesCheckBox = new JCheckBox("Check Images");
        // setSelected runs before addItemListener, so loading the stored value fires no event and
        // nothing is written back during construction; every control below keeps this order.
        mImagesCheckBox.setSelected(mCrawlConfig.mCheckImages);
        mImagesCheckBox.setEnabled(mFullVersion);
        mImagesCheckBox.addItemListener(this);
        panel.add(mImagesCheckBox, c);
        c.gridy++;

        mCssCheckBox = new JCheckBox("Check CSS");
        mCssCheckBox.setSelected(mCrawlConfig.mCheckCSS);
        mCssCheckBox.setEnabled(mFullVersion);
        mCssCheckBox.addItemListener(this);
        panel.add(mCssCheckBox, c);
        c.gridy++;

        mJavaScriptCheckBox = new JCheckBox("Check JavaScript");
        mJavaScriptCheckBox.setSelected(mCrawlConfig.mCheckJavaScript);
        mJavaScriptCheckBox.setEnabled(mFullVersion);
        mJavaScriptCheckBox.addItemListener(this);
        panel.add(mJavaScriptCheckBox, c);
        c.gridy++;

        mSwfCheckBox = new JCheckBox("Check SWF");
        mSwfCheckBox.setSelected(mCrawlConfig.mCheckSWF);
        mSwfCheckBox.setEnabled(mFullVersion);
        mSwfCheckBox.addItemListener(this);
        panel.add(mSwfCheckBox, c);
        c.gridy++;

        mExternalCheckBox = new JCheckBox("Check External Links");
        mExternalCheckBox.setSelected(mCrawlConfig.mCheckExternalLinks);
        mExternalCheckBox.setEnabled(mFullVersion);
        mExternalCheckBox.addItemListener(this);
        panel.add(mExternalCheckBox, c);
        c.gridy++;

        mOutsideFolderCheckBox = new JCheckBox("Check Links Outside Folder");
        mOutsideFolderCheckBox.setSelected(mCrawlConfig.mCheckLinksOutsideFolder);
        mOutsideFolderCheckBox.setEnabled(mFullVersion);
        mOutsideFolderCheckBox.addItemListener(this);
        panel.add(mOutsideFolderCheckBox, c);
        c.gridy++;

        mInternalNoFollowCheckBox = new JCheckBox("Follow Internal \"nofollow\"");
        mInternalNoFollowCheckBox.setSelected(mCrawlConfig.mFollowInternalNoFollow);
        mInternalNoFollowCheckBox.setEnabled(mFullVersion);
        mInternalNoFollowCheckBox.addItemListener(this);
        panel.add(mInternalNoFollowCheckBox, c);
        c.gridy++;

        mExternalNoFollowCheckBox = new JCheckBox("Follow External \"nofollow\"");
        mExternalNoFollowCheckBox.setSelected(mCrawlConfig.mfollowExternalNoFollow);
        mExternalNoFollowCheckBox.setEnabled(mFullVersion);
        mExternalNoFollowCheckBox.addItemListener(this);
        panel.add(mExternalNoFollowCheckBox, c);
        c.gridy++;

        mSubdomainsCheckBox = new JCheckBox("Crawl All Subdomains");
        mSubdomainsCheckBox.setSelected(mInternalUrlConfig.mSearchAllSubdomains);
        mSubdomainsCheckBox.setEnabled(mFullVersion);
        mSubdomainsCheckBox.addItemListener(this);
        panel.add(mSubdomainsCheckBox, c);
        c.gridy++;

        mCrawlOutsideStartFolderCheckBox = new JCheckBox("Crawl Outside Of Start Folder");
        mCrawlOutsideStartFolderCheckBox.setSelected(mInternalUrlConfig.mCrawlOutsideStartFolder);
        mCrawlOutsideStartFolderCheckBox.setEnabled(mFullVersion);
        mCrawlOutsideStartFolderCheckBox.setToolTipText("When checked will crawl www.example.com even when a crawl starts in www.example.com/folder/page.html");
        mCrawlOutsideStartFolderCheckBox.addItemListener(this);
        panel.add(mCrawlOutsideStartFolderCheckBox, c);
        c.gridy++;

        mCrawlCanonicalsCheckBox = new JCheckBox("Crawl Canonicals");
        mCrawlCanonicalsCheckBox.setSelected(mCrawlConfig.mCrawlCanonicals);
        mCrawlCanonicalsCheckBox.setEnabled(mFullVersion);
        mCrawlCanonicalsCheckBox.setToolTipText("When checked will crawl canonical URLs");
        mCrawlCanonicalsCheckBox.addItemListener(this);
        panel.add(mCrawlCanonicalsCheckBox, c);
        c.gridy++;

        mIgnoreRobots = new JCheckBox("Ignore robots.txt");
        mIgnoreRobots.setSelected(mCrawlConfig.mIgnoreRobots);
        mIgnoreRobots.setEnabled(mFullVersion);
        mIgnoreRobots.addItemListener(this);
        panel.add(mIgnoreRobots, c);
        c.gridy++;

        // The panel and its controls are built and wired even when the tab is hidden, so the
        // fields used by the handlers and updateSpinnerEnabled are never null.
        if(modeConfig.mShowBasicConfiguration)
        {
            // Tabs are added in build order, so Basic, when shown, is always the first tab.
            tabbedPane.add(panel, "Basic");
        }

        // Limits panel.

        c = new GridBagConstraints();
        // Fresh constraints for each panel, because the previous panel left gridy at its last row.
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.ipady = 20;
        panel = buildLicenceNotePanel(c);

        mLimitSearchTotalCheckBox = new JCheckBox("Limit Search Total");
        mLimitSearchTotalCheckBox.setSelected(mCrawlConfig.mLimitSearchTotal);
        mLimitSearchTotalCheckBox.addItemListener(this);
        mLimitSearchTotalCheckBox.setEnabled(mFullVersion);
        panel.add(mLimitSearchTotalCheckBox, c);
        // SpinnerNumberModel's constructor throws IllegalArgumentException when the stored value
        // lies outside min to max, so a saved mSearchTotalLimit below 1 would stop this panel from
        // being built; the other limits below start at 0.
        SpinnerNumberModel model = new SpinnerNumberModel(mCrawlConfig.mSearchTotalLimit, 1, Integer.MAX_VALUE, 1);
        mLimitSearchTotalSpinner = new JSpinner(model);
        // This enabled state is provisional: updateSpinnerEnabled at the end of the constructor
        // turns the spinner off again if its check box is clear.
        mLimitSearchTotalSpinner.setEnabled(mFullVersion);
        mLimitSearchTotalSpinner.addChangeListener(this);
        GridBagConstraints gbc = new GridBagConstraints();
        // Column 1 of the check box's row, with a 10-pixel right inset, places the spinner beside
        // its box; its own constraints object leaves c's gridx and anchor untouched.
        gbc.gridx = 1;
        gbc.gridy = c.gridy;
        gbc.insets = new Insets(0, 0, 0, 10);
        panel.add(mLimitSearchTotalSpinner, gbc);
        c.gridy++;

        mLimitSearchDepthCheckBox = new JCheckBox("Limit Search Depth");
        mLimitSearchDepthCheckBox.setSelected(mCrawlConfig.mLimitSearchDepth);
        mLimitSearchDepthCheckBox.addItemListener(this);
        mLimitSearchDepthCheckBox.setEnabled(mFullVersion);
        panel.add(mLimitSearchDepthCheckBox, c);
        model = new SpinnerNumberModel(mCrawlConfig.mSearchDepthLimit, 0, Integer.MAX_VALUE, 1);
        mLimitSearchDepthSpinner = new JSpinner(model);
        mLimitSearchDepthSpinner.setEnabled(mFullVersion);
        mLimitSearchDepthSpinner.addChangeListener(this);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = c.gridy;
        gbc.insets = new Insets(0, 0, 0, 10);
        panel.add(mLimitSearchDepthSpinner, gbc);
        c.gridy++;

        mLimitMaxURLLengthCheckBox = new JCheckBox("Limit Max URL Length to Crawl");
        mLimitMaxURLLengthCheckBox.setSelected(mCrawlConfig.mLimitMaxURLLength);
        mLimitMaxURLLengthCheckBox.addItemListener(this);
        mLimitMaxURLLengthCheckBox.setEnabled(mFullVersion);
        panel.add(mLimitMaxURLLengthCheckBox, c);
        model = new SpinnerNumberModel(mCrawlConfig.mMaxURLLength, 0, Integer.MAX_VALUE, 1);
        mLimitMaxURLLengthSpinner = new JSpinner(model);
        mLimitMaxURLLengthSpinner.setEnabled(mFullVersion);
        mLimitMaxURLLengthSpinner.addChangeListener(this);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = c.gridy;
        gbc.insets = new Insets(0, 0, 0, 10);
        panel.add(mLimitMaxURLLengthSpinner, gbc);
        c.gridy++;

        mLimitMaxFolderDepthCheckBox = new JCheckBox("Limit Max Folder Depth");
        mLimitMaxFolderDepthCheckBox.setSelected(mCrawlConfig.mLimitMaxFolderDepth);
        mLimitMaxFolderDepthCheckBox.addItemListener(this);
        mLimitMaxFolderDepthCheckBox.setEnabled(mFullVersion);
        panel.add(mLimitMaxFolderDepthCheckBox, c);
        model = new SpinnerNumberModel(mCrawlConfig.mMaxFolderDepth, 0, Integer.MAX_VALUE, 1);
        mLimitMaxFolderDepthSpinner = new JSpinner(model);
        mLimitMaxFolderDepthSpinner.setEnabled(mFullVersion);
        mLimitMaxFolderDepthSpinner.addChangeListener(this);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = c.gridy;
        gbc.insets = new Insets(0, 0, 0, 10);
        panel.add(mLimitMaxFolderDepthSpinner, gbc);
        c.gridy++;

        mMaxNumQueryStringsCheckBox = new JCheckBox("Limit Number of Query Strings");
        mMaxNumQueryStringsCheckBox.setSelected(mCrawlConfig.mLimitMaxNumQueryStrings);
        mMaxNumQueryStringsCheckBox.addItemListener(this);
        mMaxNumQueryStringsCheckBox.setEnabled(mFullVersion);
        panel.add(mMaxNumQueryStringsCheckBox, c);
        model = new SpinnerNumberModel(mCrawlConfig.mMaxNumQueryStrings, 0, Integer.MAX_VALUE, 1);
        mMaxNumQueryStringsSpinner = new JSpinner(model);
        mMaxNumQueryStringsSpinner.setEnabled(mFullVersion);
        mMaxNumQueryStringsSpinner.addChangeListener(this);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = c.gridy;
        gbc.insets = new Insets(0, 0, 0, 10);
        panel.add(mMaxNumQueryStringsSpinner, gbc);
        c.gridy++;

        // Pads the tab with seven rows holding a blank label; with the full version the limits
        // take rows 0 to 4, so the blanks fill rows 5 to 11 and c.gridy ends at 12.
        addBlankRows(panel, c, 7);

        // Whether or not this tab is shown, its check boxes and spinners still take part in
        // updateSpinnerEnabled.
        if(modeConfig.mShowLimitsConfiguration)
        {
            tabbedPane.add(panel, "Limits");
        }

        // Advanced panel.

        c = new GridBagConstraints();
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.ipady = 20;
        panel = buildLicenceNotePanel(c);

        mAllowCookies = new JCheckBox("Allow Cookies");

        mAllowCookies.setToolTipText("This is useful for crawling sites that mandate the client accepts cookies to be able to crawl it");

        mAllowCookies.setSelected(mCrawlConfig.mAllowCookies);
        mAllowCookies.setEnabled(mFullVersion);
        mAllowCookies.addItemListener(this);
        panel.add(mAllowCookies, c);
        c.gridy++;

        mRequestAuthentication = new JCheckBox("Request Authentication");
        mRequestAuthentication.setSelected(mCrawlConfig.mRequestAuthentication);
        mRequestAuthentication.setEnabled(mFullVersion);
        mRequestAuthentication.addItemListener(this);
        panel.add(mRequestAuthentication, c);
        c.gridy++;

        mPauseOnHighMemoryUsage = new JCheckBox("Pause On High Memory Usage");
        mPauseOnHighMemoryUsage.setSelected(mCrawlConfig.mPauseOnHighMemoryUsage);
        mPauseOnHighMemoryUsage.setEnabled(mFullVersion);
        mPauseOnHighMemoryUsage.addItemListener(this);
        panel.add(mPauseOnHighMemoryUsage, c);
        c.gridy++;

        mAlwaysFollowRedirects = new JCheckBox("Always Follow Redirects");
        mAlwaysFollowRedirects.setSelected(mCrawlConfig.mAlwaysFollowRedirects);
        mAlwaysFollowRedirects.setEnabled(mFullVersion);
        mAlwaysFollowRedirects.addItemListener(this);
        panel.add(mAlwaysFollowRedirects, c);
        c.gridy++;

        mRespectNoIndex = new JCheckBox("Respect Noindex");
        mRespectNoIndex.setSelected(mCrawlConfig.mRespectNoindex);
        mRespectNoIndex.setEnabled(mFullVersion);
        mRespectNoIndex.addItemListener(this);
        panel.add(mRespectNoIndex, c);
        c.gridy++;

        mRespectCanonical = new JCheckBox("Respect Canonical");
        mRespectCanonical.setSelected(mCrawlConfig.mRespectCanonical);
        mRespectCanonical.setEnabled(mFullVersion);
        mRespectCanonical.addItemListener(this);
        panel.add(mRespectCanonical, c);
        c.gridy++;

        // addLabeledSpinner puts the label in c's cell and the spinner in column 1 of the same row
        // but leaves c.gridy alone, so the caller advances it after each call; the timeout model
        // starts at 1, so a stored value of 0 would throw from the model constructor.
        mResponseTimeoutSpinner = addLabeledSpinner(panel,
                                                    c,
                                                    "Response Timeout (secs)",
                                                    new SpinnerNumberModel(mCrawlConfig.mResponseTimeoutInSeconds, 1, Integer.MAX_VALUE, 1),
                                                    mFullVersion);
        c.gridy++;

        // Retries may be 0, and like the Limits spinners the upper bound is Integer.MAX_VALUE.
        mMax5xxRetrySpinner = addLabeledSpinner(panel,
                                                c,
                                                "5xx Response Retries",
                                                new SpinnerNumberModel(mCrawlConfig.mMax5xxRetries, 0, Integer.MAX_VALUE, 1),
                                                mFullVersion);
        c.gridy++;

        // Redirects are bounded 1 to 20, the only spinner here with a small upper bound; a stored
        // value outside that range makes the model constructor throw.
        mMaxRedirectsSpinner = addLabeledSpinner(panel,
                                                 c,
                                                 "Max Redirects To Follow",
                                                 new SpinnerNumberModel(mCrawlConfig.mMaxRedirects, 1, 20, 1),
                                                 mFullVersion);
        c.gridy++;

        // Three blank rows follow the nine control rows; with the full version they fill rows 9 to
        // 11, so this tab ends at the same row, 12, as the Limits tab.
        addBlankRows(panel, c, 3);

        if(modeConfig.mShowAdvancedConfiguration)
        {
            tabbedPane.add(panel, "Advanced");
        }

        // Preferences Panel.

        c = new GridBagConstraints();
        c.gridy = 0;
        c.anchor = GridBagConstraints.LINE_START;
        c.ipady = 20;
        // The Preferences tab is added in every mode; only its Other section depends on the mode
        // flags.
        panel = buildLicenceNotePanel(c);

        // Page title panel.

        GridBagConstraints sectionConstraints = new GridBagConstraints();
        sectionConstraints.gridy = 0;
        sectionConstraints.anchor = GridBagConstraints.LINE_START;
        sectionConstraints.ipady = 20;
        // Each titled section is its own GridBagLayout panel placed as one row of the tab, so its
        // columns are laid out independently of the tab's grid.
        JPanel page_title_panel = new JPanel(new GridBagLayout());
        page_title_panel.setBorder(BorderFactory.createTitledBorder("Page Title Width"));

        // Returns the min and max spinners for one row, both bounded 0 to 10000 with a Range
        // tooltip; the pair is unpacked into fields because stateChanged identifies spinners by
        // reference.
        SpinnerPair spinners = addMinMaxSpinners("Pixels", mWatermarkConfig.mTitleMinPixels, 0, 10000, mWatermarkConfig.mTitleMaxPixels, 0, 10000, page_title_panel);
        mMinTitlePixelsSpinner = spinners.firstSpinner; mMaxTitlePixelsSpinner = spinners.secondSpinner;
        sectionConstraints.gridy++;

        spinners = addMinMaxSpinners("Chars", mWatermarkConfig.mTitleMinCharacters, 0, 10000, mWatermarkConfig.mTitleMaxCharacters, 0, 10000, page_title_panel);
        mMinTitleCharactersSpinner = spinners.firstSpinner; mMaxTitleCharactersSpinner = spinners.secondSpinner;
        // The finished title section becomes a single row of the tab at c.gridy, below the note
        // row when one was added.
        panel.add(page_title_panel, c);
        c.gridy++;

        sectionConstraints = new GridBagConstraints();
        sectionConstraints.gridy = 0;
        sectionConstraints.anchor = GridBagConstraints.LINE_START;
        sectionConstraints.ipady = 20;

        // Description panel.

        JPanel page_description_panel = new JPanel(new GridBagLayout());
        page_description_panel.setBorder(BorderFactory.createTitledBorder("Meta Description Width"));

        // Same two-row Pixels and Chars layout as the title section, feeding the four description
        // fields.
        spinners = addMinMaxSpinners("Pixels", mWatermarkConfig.mDescriptionMinPixels, 0, 10000, mWatermarkConfig.mDescriptionMaxPixels, 0, 10000, page_description_panel);
        mMinDescriptionPixelsSpinner = spinners.firstSpinner; mMaxDescriptionPixelsSpinner = spinners.secondSpinner;
        sectionConstraints.gridy++;

        spinners = addMinMaxSpinners("Chars", mWatermarkConfig.mDescriptionMinCharacters, 0, 10000, mWatermarkConfig.mDescriptionMaxCharacters, 0, 10000, page_description_panel);
        mMinDescriptionCharactersSpinner = spinners.firstSpinner; mMaxDescriptionCharactersSpinner = spinners.secondSpinner;
        sectionConstraints.gridy++;

        panel.add(page_description_panel, c);
        c.gridy++;
        
        // Fresh constraints so the Other rows count from 0 inside their own panel; addSpinnerRow
        // uses this gridy for both label and spinner, so it must be advanced between calls.
        sectionConstraints = new GridBagConstraints();
        sectionConstraints.gridy = 0;
        sectionConstraints.anchor = GridBagConstraints.LINE_START;
        sectionConstraints.ipady = 20;

        // Other panel.

        JPanel page_x_over_length_panel = new JPanel(new GridBagLayout());
        page_x_over_length_panel.setBorder(BorderFactory.createTitledBorder("Other"));

        // Each call places a label and spinner on sectionConstraints.gridy and returns the spinner
        // for stateChanged to match; after the five rows gridy ends at 5.
        mUriOverXCharactesr = addSpinnerRow("Max URI Length Chars", mWatermarkConfig.mUriMaxCharacters, 0, 10000, page_x_over_length_panel, sectionConstraints);
        sectionConstraints.gridy++;
        mH1OverXCharactesr = addSpinnerRow("Max H1 Length Chars", mWatermarkConfig.mH1MaxCharacters, 0, 10000, page_x_over_length_panel, sectionConstraints);
        sectionConstraints.gridy++;
        mH2iOverXCharactesr = addSpinnerRow("Max H2 Length Chars", mWatermarkConfig.mH2MaxCharacters, 0, 10000, page_x_over_length_panel, sectionConstraints);
        sectionConstraints.gridy++;
        // The alt-text row is added before the image-size row, the reverse of the field
        // declarations; stateChanged matches by reference, so the order only affects the layout.
        mImagesAltTextOverXCharacters = addSpinnerRow("Max Image Alt Text Chars", mWatermarkConfig.mImageAltTextMaxCharacters, 0, 10000, page_x_over_length_panel, sectionConstraints);
        sectionConstraints.gridy++;
        mImagesOverXKiloBytes = addSpinnerRow("Max Image Size Kilobytes", mWatermarkConfig.mImageMaxSizeKiloBytes, 0, 10000, page_x_over_length_panel, sectionConstraints);
        sectionConstraints.gridy++;

        // The Other section is built and wired in every mode but is added to the tab only when
        // mShowOtherPreferences is set.
        if(modeConfig.mShowOtherPreferences)
        {
            panel.add(page_x_over_length_panel, c);
            c.gridy++;
        }

        tabbedPane.add(panel, "Preferences");

        add(tabbedPane);

        // Must come last: it reads all five limit check boxes and spinners, so calling it before
        // the Limits controls exist would throw NullPointerException. It also replaces the plain
        // mFullVersion enabled state those spinners were given above.
        updateSpinnerEnabled();
    }

    /**
     * If we are not the full version lets make
     * sure that the user knows that they need to buy the software
     * to have access to certain features.
     */
    private JPanel buildLicenceNotePanel(GridBagConstraints gbc)
    {
        // Mutates the caller's constraints: with no licence the note spans two columns in the
        // current row, then gridy moves down one and gridwidth returns to 1 so later controls take
        // a single column. With a licence it returns an empty panel and leaves gbc unchanged.
        JPanel nPanel = new JPanel(new GridBagLayout());
        
        if(!mFullVersion)
        {
            gbc.gridwidth=2;
            nPanel.add(new JLabel("Note: These options are only available to licenced users."), gbc);
            
            gbc.gridy++;
            gbc.gridwidth=1;
        }
        
        return nPanel;
    }
    
    /**
     * Appends rows labels holding a single space, each in the next gridy row, and leaves c.gridy
     * one past the last; a rows of 0 adds nothing.
     */
    private static void addBlankRows(JPanel panel, GridBagConstraints c, int rows)
    {
        for(int i=0; i < rows; i ++)
        {
            panel.add(new JLabel(" "), c);
            c.gridy++;
        }
    }

    /**
     * Builds the spinner tooltip text; for example rangeText(0, 10000) gives Range: 0 to 10000.
     */
    private static String rangeText(int min, int max)
    {
        StringBuilder builder = new StringBuilder();

        builder.append("Range: ");
        builder.append(min);
        builder.append(" to ");
        builder.append(max);

        return builder.toString();
    }

    /**
     * Adds one labelled spinner row to a section panel: the label goes in c's cell and the spinner
     * in column 2 of the same row, anchored right with a 10-pixel right inset. The model and
     * tooltip use 0 to 10000, so an initialValue outside that range makes the model constructor
     * throw, and the caller advances c.gridy.
     */
    private JSpinner addSpinnerRow(String label, int initialValue, int min, int max, JPanel panel, GridBagConstraints c)
    {
        panel.add(new JLabel(label), c);
        SpinnerNumberModel model = new SpinnerNumberModel(initialValue, 0, 10000, 1);
        JSpinner spinner = new JSpinner(model);
        spinner.setEnabled(mFullVersion);
        spinner.setToolTipText(rangeText(0, 10000));
        spinner.addChangeListener(this);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 2;
        gbc.gridy = c.gridy;
        gbc.insets = new Insets(0, 0, 0, 10);
        panel.add(spinner, gbc);
        return spinner;
    }

    /**
     * Lays one Min/Max row across columns 1 to 5 of a section panel: the row label, Min:, the min
     * spinner, Max: and the max spinner, all taken from one shared constraints object whose gridx
     * moves right after each add. Both models run 0 to 10000 in steps of 1, and both spinners get
     * the matching tooltip, start enabled only with the full version and report to stateChanged.
     */
    private SpinnerPair addMinMaxSpinners(String label, int initialMinValue, int min, int max, int initialMaxValue, int minMax, int maxMax, JPanel panel)
    {
        JSpinner minSpinner = null;
        JSpinner maxSpinner = null;

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 0, 0, 10);
        panel.add(new JLabel(label), gbc);
        gbc.gridx++;
        panel.add(new JLabel("Min:"), gbc);
        SpinnerNumberModel model = new SpinnerNumberModel(initialMinValue, 0, 10000, 1);
        minSpinner = new JSpinner(model);
        minSpinner.setToolTipText(rangeText(0, 10000));
        minSpinner.setEnabled(mFullVersion);
        minSpinner.addChangeListener(this);
        gbc.gridx++;
        panel.add(minSpinner, gbc);

        gbc.gridx++;
        panel.add(new JLabel(" Max:"), gbc);
        gbc.gridx++;
        model = new SpinnerNumberModel(initialMaxValue, 0, 10000, 1);
        maxSpinner = new JSpinner(model);
        maxSpinner.setToolTipText(rangeText(0, 10000));
        maxSpinner.setEnabled(mFullVersion);
        maxSpinner.addChangeListener(this);
        panel.add(maxSpinner, gbc);

        // Passes min first and max second; the constructor reads firstSpinner as the min and
        // secondSpinner as the max.
        return new SpinnerPair(minSpinner, maxSpinner);
    }

    /**
     * Called on both selection and deselection; each branch reads isSelected() from the box itself
     * rather than the event's state, so the config field always ends equal to what the box shows.
     * Boxes are matched by reference, and every check box built in the constructor has a branch.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        if(e.getItemSelectable() == mImagesCheckBox)
        {
            mCrawlConfig.mCheckImages = mImagesCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mCssCheckBox)
        {
            mCrawlConfig.mCheckCSS = mCssCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mJavaScriptCheckBox)
        {
            mCrawlConfig.mCheckJavaScript = mJavaScriptCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mSwfCheckBox)
        {
            mCrawlConfig.mCheckSWF = mSwfCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mExternalCheckBox)
        {
            mCrawlConfig.mCheckExternalLinks = mExternalCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mOutsideFolderCheckBox)
        {
            mCrawlConfig.mCheckLinksOutsideFolder = mOutsideFolderCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mInternalNoFollowCheckBox)
        {
            mCrawlConfig.mFollowInternalNoFollow = mInternalNoFollowCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mExternalNoFollowCheckBox)
        {
            mCrawlConfig.mfollowExternalNoFollow  = mExternalNoFollowCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mSubdomainsCheckBox)
        {
            // The subdomain and start-folder boxes write to mInternalUrlConfig; every other branch
            // writes to mCrawlConfig.
            mInternalUrlConfig.mSearchAllSubdomains  = mSubdomainsCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mCrawlOutsideStartFolderCheckBox)
        {
            mInternalUrlConfig.mCrawlOutsideStartFolder  = mCrawlOutsideStartFolderCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mIgnoreRobots)
        {
            mCrawlConfig.mIgnoreRobots  = mIgnoreRobots.isSelected();
        }
        else if(e.getItemSelectable() == mAllowCookies)
        {
            mCrawlConfig.mAllowCookies = mAllowCookies.isSelected();
        }
        else if(e.getItemSelectable() == mRequestAuthentication)
        {
            mCrawlConfig.mRequestAuthentication = mRequestAuthentication.isSelected();
        }
        else if(e.getItemSelectable() == mLimitSearchTotalCheckBox)
        {
            mCrawlConfig.mLimitSearchTotal = mLimitSearchTotalCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mLimitSearchDepthCheckBox)
        {
            mCrawlConfig.mLimitSearchDepth = mLimitSearchDepthCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mPauseOnHighMemoryUsage)
        {
            mCrawlConfig.mPauseOnHighMemoryUsage = mPauseOnHighMemoryUsage.isSelected();
        }
        else if(e.getItemSelectable() == mAlwaysFollowRedirects)
        {
            mCrawlConfig.mAlwaysFollowRedirects = mAlwaysFollowRedirects.isSelected();
        }
        else if(e.getItemSelectable() == mRespectNoIndex)
        {
            mCrawlConfig.mRespectNoindex = mRespectNoIndex.isSelected();
        }
        else if(e.getItemSelectable() == mRespectCanonical)
        {
            mCrawlConfig.mRespectCanonical = mRespectCanonical.isSelected();
        }
        else if(e.getItemSelectable() == mLimitMaxURLLengthCheckBox)
        {
            mCrawlConfig.mLimitMaxURLLength = mLimitMaxURLLengthCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mLimitMaxFolderDepthCheckBox)
        {
            mCrawlConfig.mLimitMaxFolderDepth = mLimitMaxFolderDepthCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mMaxNumQueryStringsCheckBox)
        {
            mCrawlConfig.mLimitMaxNumQueryStrings = mMaxNumQueryStringsCheckBox.isSelected();
        }
        else if(e.getItemSelectable() == mCrawlCanonicalsCheckBox)
        {
            mCrawlConfig.mCrawlCanonicals = mCrawlCanonicalsCheckBox.isSelected();
        }

        // Runs after every check box event, not only the five limit boxes. Example: unticking
        // Limit Search Depth sets mLimitSearchDepth to false and then disables the depth spinner,
        // while its value stays in mSearchDepthLimit.
        updateSpinnerEnabled();
        return;
    }

    /**
     * Enables each limit spinner only when its check box is ticked and the full version is on. For
     * example, a licensed build with Limit Max Folder Depth ticked gives true, while an unlicensed
     * build gives false whatever the box shows. Spinners outside the Limits tab are not touched
     * and keep the state set when they were built.
     */
    private void updateSpinnerEnabled()
    {
        boolean enabled = mLimitSearchTotalCheckBox.isSelected() && mFullVersion;

        mLimitSearchTotalSpinner.setEnabled(enabled);

        enabled = mLimitSearchDepthCheckBox.isSelected() && mFullVersion;

        mLimitSearchDepthSpinner.setEnabled(enabled);

        enabled = mLimitMaxURLLengthCheckBox.isSelected() && mFullVersion;

        mLimitMaxURLLengthSpinner.setEnabled(enabled);

        enabled = mLimitMaxFolderDepthCheckBox.isSelected() && mFullVersion;

        mLimitMaxFolderDepthSpinner.setEnabled(enabled);

        enabled = mMaxNumQueryStringsCheckBox.isSelected() && mFullVersion;

        mMaxNumQueryStringsSpinner.setEnabled(enabled);

        return;
    }

    /**
     * Used for the Advanced tab: the caller supplies the model and enabled flag, the label takes
     * c's cell and the spinner goes to column 1 of the same row, anchored to the line end, with no
     * tooltip. c.gridy is left for the caller to advance, and the model must be a
     * SpinnerNumberModel because stateChanged casts it.
     */
    private JSpinner addLabeledSpinner(Container container,
                                       GridBagConstraints c,
                                       String label,
                                       SpinnerModel model,
                                       boolean enabled)
    {
    	JLabel l = new JLabel(label);
    	container.add(l, c);

        JSpinner spinner = new JSpinner(model);
        spinner.setEnabled(enabled);
        spinner.addChangeListener(this);

        // Add spinner.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.LINE_END;
        gbc.gridx = 1;
        gbc.gridy = c.gridy;
        container.add(spinner, gbc);

        return spinner;
    }

    /**
     * Runs whenever a spinner's model value changes; the model's min and max already bound the
     * number, so each branch copies it as an int with no further checks. Spinners are matched by
     * reference, and the cast to SpinnerNumberModel holds because every spinner built here is
     * given one.
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        if(e.getSource() == mLimitSearchTotalSpinner)
        {
            // Example: one click up from 1 stores 2 in mSearchTotalLimit at once; whether the
            // limit is on is a separate field set by the check box.
            SpinnerNumberModel model = (SpinnerNumberModel)mLimitSearchTotalSpinner.getModel();
            mCrawlConfig.mSearchTotalLimit = model.getNumber().intValue();
        }
        else if(e.getSource() == mLimitSearchDepthSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mLimitSearchDepthSpinner.getModel();
            mCrawlConfig.mSearchDepthLimit = model.getNumber().intValue();
        }
        else if(e.getSource() == mResponseTimeoutSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mResponseTimeoutSpinner.getModel();
            mCrawlConfig.mResponseTimeoutInSeconds = model.getNumber().intValue();
        }
        else if(e.getSource() == mMax5xxRetrySpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMax5xxRetrySpinner.getModel();
            mCrawlConfig.mMax5xxRetries = model.getNumber().intValue();
        }
        else if(e.getSource() == mMaxRedirectsSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMaxRedirectsSpinner.getModel();
            mCrawlConfig.mMaxRedirects = model.getNumber().intValue();
        }
        else if(e.getSource() == mLimitMaxURLLengthSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mLimitMaxURLLengthSpinner.getModel();
            mCrawlConfig.mMaxURLLength = model.getNumber().intValue();
        }
        else if(e.getSource() == mLimitMaxFolderDepthSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mLimitMaxFolderDepthSpinner.getModel();
            mCrawlConfig.mMaxFolderDepth = model.getNumber().intValue();
        }
        else if(e.getSource() == mMaxNumQueryStringsSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMaxNumQueryStringsSpinner.getModel();
            mCrawlConfig.mMaxNumQueryStrings = model.getNumber().intValue();
        }
        else if(e.getSource() == mMinTitlePixelsSpinner)
        {
            // From here the branches write into mWatermarkConfig, and each spinner of a min/max
            // pair updates only its own field.
            SpinnerNumberModel model = (SpinnerNumberModel)mMinTitlePixelsSpinner.getModel();
            mWatermarkConfig.mTitleMinPixels = model.getNumber().intValue();
        }
        else if(e.getSource() == mMaxTitlePixelsSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMaxTitlePixelsSpinner.getModel();
            mWatermarkConfig.mTitleMaxPixels = model.getNumber().intValue();
        }
        else if(e.getSource() == mMinTitleCharactersSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMinTitleCharactersSpinner.getModel();
            mWatermarkConfig.mTitleMinCharacters = model.getNumber().intValue();
        }
        else if(e.getSource() == mMaxTitleCharactersSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMaxTitleCharactersSpinner.getModel();
            mWatermarkConfig.mTitleMaxCharacters = model.getNumber().intValue();
        }
        else if(e.getSource() == mMinDescriptionPixelsSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMinDescriptionPixelsSpinner.getModel();
            mWatermarkConfig.mDescriptionMinPixels = model.getNumber().intValue();
        }
        else if(e.getSource() == mMaxDescriptionPixelsSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMaxDescriptionPixelsSpinner.getModel();
            mWatermarkConfig.mDescriptionMaxPixels = model.getNumber().intValue();
        }
        else if(e.getSource() == mMinDescriptionCharactersSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMinDescriptionCharactersSpinner.getModel();
            mWatermarkConfig.mDescriptionMinCharacters = model.getNumber().intValue();
        }
        else if(e.getSource() == mMaxDescriptionCharactersSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mMaxDescriptionCharactersSpinner.getModel();
            mWatermarkConfig.mDescriptionMaxCharacters = model.getNumber().intValue();
        }
        else if(e.getSource() == mUriOverXCharactesr)
        {
            // mUriOverXCharactesr and the four spinners below come from addSpinnerRow and are
            // bounded 0 to 10000.
            SpinnerNumberModel model = (SpinnerNumberModel)mUriOverXCharactesr.getModel();
            mWatermarkConfig.mUriMaxCharacters = model.getNumber().intValue();
        }
        else if(e.getSource() == mH1OverXCharactesr)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mH1OverXCharactesr.getModel();
            mWatermarkConfig.mH1MaxCharacters = model.getNumber().intValue();
        }
        else if(e.getSource() == mH2iOverXCharactesr)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mH2iOverXCharactesr.getModel();
            mWatermarkConfig.mH2MaxCharacters = model.getNumber().intValue();
        }
        else if(e.getSource() == mImagesOverXKiloBytes)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mImagesOverXKiloBytes.getModel();
            mWatermarkConfig.mImageMaxSizeKiloBytes = model.getNumber().intValue();
        }
        else if(e.getSource() == mImagesAltTextOverXCharacters)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mImagesAltTextOverXCharacters.getModel();
            mWatermarkConfig.mImageAltTextMaxCharacters = model.getNumber().intValue();
        }

        return;
    }
}
