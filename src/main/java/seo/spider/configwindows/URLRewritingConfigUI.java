/*
 * Builds a tabbed panel for URL rewriting: tables for parameters to remove and regex replacements,
 * a lowercase option, and a test tab that previews a rewrite. The two tables edit lists held in
 * the shared rewriting config through ConfigListPanel, while the lowercase check box and test
 * fields are wired to LowercaseOptions and UrlRewriteTester by setting their package-level fields
 * directly. Those fields must be assigned before any event can reach the helpers, since the
 * helpers use them without null checks. Switching tabs refreshes the test output so it reflects
 * rule edits made on other tabs.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.ui.UiScale;

public class URLRewritingConfigUI extends JPanel implements ChangeListener
{
    /**
     * Kept as a field so the tab change listener can ask it to recompute the preview.
     */
    private final UrlRewriteTester mTestUI;

    private static final long serialVersionUID = 1L;

    /**
     Constructs the panel.
     @param config the configuration where the options are stored.
     */
    public URLRewritingConfigUI(SpiderConfig config)
    {
        // One column holding only the tabbed pane, so the tabs fill the panel.
        super(new GridLayout(0, 1));

        SpiderURLReWritingConfig urlRewritingConfig = config.mPersistableState.mUrlReWritingConfig;

        boolean fullVersion = config.mFullVersionEnabled;

        JTabbedPane   tabs = new JTabbedPane();

        // Each table model wraps a list taken from the rewriting config, so edits in the tables go
        // into that config.
        tabs.add("Remove Parameters", new ConfigListPanel(fullVersion, new RemoveParameterListTableModel(urlRewritingConfig.mRemoveeParameters)).createPanel());
        tabs.add("Regex Replace", new ConfigListPanel(fullVersion, new RegexListTableModel(urlRewritingConfig.mRegexRules)).createPanel());

        // The helper reads the config and licence flag in its constructor; its check box is
        // created here and then stored in its field.
        LowercaseOptions lowercaseOptions = new LowercaseOptions(config);
        JPanel optionsPanel = new JPanel(new BorderLayout());
        JPanel optionsRows = new JPanel(new GridLayout(1, 1));
        if (!lowercaseOptions.fullVersion)
        {
            // The grid is replaced with two rows so the licence note can sit above the check box.
            optionsRows = new JPanel(new GridLayout(2, 1));
            optionsRows.add(new JLabel("Note: These options are only available to licenced users."));
        }
        lowercaseOptions.lowercaseCheckBox = new JCheckBox("Lowercase discovered URLs");
        // The state is set before the listener is attached, so this initial value does not trigger
        // a write back to the config.
        lowercaseOptions.lowercaseCheckBox.setSelected(lowercaseOptions.urlRewritingConfig.mConvertToLowercase);
        lowercaseOptions.lowercaseCheckBox.setEnabled(lowercaseOptions.fullVersion);
        // The listener compares the event source with lowercaseCheckBox, so the field must be set,
        // as it is above, before events arrive.
        lowercaseOptions.lowercaseCheckBox.addItemListener(lowercaseOptions);
        optionsRows.add(lowercaseOptions.lowercaseCheckBox);
        optionsPanel.add(optionsRows, BorderLayout.PAGE_START);
        tabs.add("Options", optionsPanel);

        mTestUI = new UrlRewriteTester(config);
        JPanel testPanel = new JPanel(new BorderLayout());
        JPanel testContent = new JPanel(new BorderLayout());
        if (!mTestUI.fullVersion)
        {
            testContent.add(new JLabel("Note: These options are only available to licenced users."), BorderLayout.PAGE_START);
        }
        JPanel testFields = new JPanel(new GridLayout(4, 1));
        // The starting text is set in the constructor, before the document listener is attached,
        // so no update runs while rewrittenUrlField is still null.
        mTestUI.originalUrlField = new JTextField("http://");
        mTestUI.originalUrlField.addActionListener(mTestUI);
        mTestUI.originalUrlField.getDocument().addDocumentListener(mTestUI);
        mTestUI.originalUrlField.setEnabled(mTestUI.fullVersion);
        mTestUI.rewrittenUrlField = new JTextField();
        // Output only: it is disabled so the user cannot type into it, and the tester alone sets
        // its text.
        mTestUI.rewrittenUrlField.setEnabled(false);
        testFields.add(new JLabel("URL before rewriting"));
        testFields.add(mTestUI.originalUrlField);
        testFields.add(new JLabel("URL after rewriting"));
        testFields.add(mTestUI.rewrittenUrlField);
        testContent.add(testFields, BorderLayout.CENTER);
        testPanel.add(testContent, BorderLayout.PAGE_START);
        tabs.add("Test", testPanel);

        // Any tab switch triggers a recompute, so rule changes made in the other tabs appear once
        // the Test tab is shown.
        tabs.addChangeListener(this);

        add(tabs);

        UiScale.scaleComponent(this);
    }

    public void stateChanged(ChangeEvent e)
    {
        mTestUI.updateRewrittenUrl();
    }
}
