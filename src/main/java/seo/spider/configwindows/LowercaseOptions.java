/*
 * A listener that copies the lowercase check box state into the URL rewriting config's
 * mConvertToLowercase flag. Its config and licence flag come from the SpiderConfig at
 * construction, while the check box field is assigned afterwards by the code that builds the
 * panel.
 */
package seo.spider.configwindows;

import javax.swing.JCheckBox;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderURLReWritingConfig;

/**
 Simple class to keep the lowercase URL option in sync with the URL rewriting configuration.
 */
public class LowercaseOptions implements java.awt.event.ItemListener
{
    /**
     Logger.
     */
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(LowercaseOptions.class.getName());

    /**
     * Package-private so the panel builder can read the current value when it sets up the check
     * box.
     */
    SpiderURLReWritingConfig urlRewritingConfig;

    boolean fullVersion;

    /**
     * Left null by the constructor; it must be assigned before the check box sends events, or
     * every event takes the warning branch.
     */
    JCheckBox lowercaseCheckBox;

    public LowercaseOptions(SpiderConfig config)
    {
        urlRewritingConfig = config.mPersistableState.mUrlReWritingConfig;
        fullVersion = config.mFullVersionEnabled;
    }

    public void itemStateChanged(java.awt.event.ItemEvent  e)
    {
        Object  item = e.getItemSelectable();

        if (item == lowercaseCheckBox)
        {
            urlRewritingConfig.mConvertToLowercase = lowercaseCheckBox.isSelected();
        }
        else
        {
            // Events from any other source are logged and leave the config unchanged.
            log.warn("Unknow itemStateChanged event " + e.toString());
        }
    }
}
