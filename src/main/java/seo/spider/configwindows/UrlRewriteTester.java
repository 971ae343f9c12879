/*
 * Shows a live preview of URL rewriting: it parses the text in the input field, applies the
 * rewriting config's rules and writes the result, or an error message, into the output field.
 * Every input edit, the Enter key and outside calls such as tab changes all lead to
 * updateRewrittenUrl. Both text fields are package-private and assigned by the panel builder after
 * construction, and they must be set before the first update.
 */
package seo.spider.configwindows;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.JTextField;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.spider.UrlNormalizer;

/**
 Updates the URL rewriting test fields whenever the input changes.
 */
public final class UrlRewriteTester implements java.awt.event.ActionListener, javax.swing.event.DocumentListener
{
    /**
     * The same rewriting config the rule tables edit, so the preview always uses the current
     * rules.
     */
    private SpiderURLReWritingConfig config;

    JTextField originalUrlField;
    JTextField rewrittenUrlField;

    boolean fullVersion;

    /**
     * Reads the config and licence flag; the two text fields are still null after this.
     */
    public UrlRewriteTester(SpiderConfig parent)
    {
        config = parent.mPersistableState.mUrlReWritingConfig;
        fullVersion = parent.mFullVersionEnabled;
    }

    public final void actionPerformed(ActionEvent  e)
    {
        updateRewrittenUrl();
    }

    /**
     * Insert, remove and attribute changes all recompute, so the preview follows each keystroke.
     */
    public final void changedUpdate(javax.swing.event.DocumentEvent  e)
    {
        updateRewrittenUrl();
    }

    public final void insertUpdate(javax.swing.event.DocumentEvent  e)
    {
        updateRewrittenUrl();
    }

    public final void removeUpdate(javax.swing.event.DocumentEvent  e)
    {
        updateRewrittenUrl();
    }

    /**
     * Rewrites the URL from the input field and shows the result, or an error message.
     */
    public final void updateRewrittenUrl()
    {
        // Stays null if parsing fails, which skips the rewrite step below and leaves the error
        // message shown.
        URL origURL = null;

        try
        {
            origURL = ColumnDataUtils.toUrl(originalUrlField.getText());
        }
        catch (java.net.MalformedURLException ex)
        {
            rewrittenUrlField.setText("Input URL invalid");
        }
        
        if (origURL != null)
        {
            try
            {
                // A rewrite that cannot form a valid URL throws MalformedURLException, which is
                // shown as its own message, separate from invalid input.
                URL rewritten = UrlNormalizer.rewriteUrl(config, origURL);
    
                rewrittenUrlField.setText(rewritten.toString());
            }
            catch (java.net.MalformedURLException ex)
            {
                rewrittenUrlField.setText("URL rewriting produced invalid URL");
            }
        }
    }
}
