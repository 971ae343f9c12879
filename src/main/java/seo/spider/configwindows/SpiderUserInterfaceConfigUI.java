/*
 * A Swing panel for interface options that need a restart: whether graphs are shown and, on
 * Windows only, whether the Windows look and feel is used. Each check box writes a boolean
 * straight into the properties of the UIConfigStore it was given when toggled. A note pane may
 * appear at the top, chosen by whether an integrated GPU is detected or JavaFX is missing. The
 * graphs option is tied to JavaFX being available.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.commons.lang.SystemUtils;

import seo.spider.startup.IntegratedGpuDetector;
import seo.spider.ui.HtmlPane;
import seo.spider.ui.JavaFxLoader;
import seo.spider.ui.UIConfigStore;
import seo.spider.ui.UiScale;

public class SpiderUserInterfaceConfigUI extends JPanel implements ItemListener
{
    private static final long serialVersionUID = 1L;
    /**
     * The options object to edit
     */
    private UIConfigStore mUIConfig;
    /**
     * a reference to the graphs enabled checkbox
     */
    private JCheckBox mEnabledCheckBox;
    /**
     * JavaFX presence
     */
    private boolean mJavaFXAvailable;

    /**
     * Stays null on systems other than Windows; itemStateChanged only compares against it, so null
     * does no harm.
     */
    private JCheckBox mWindowsLookAndFeelCheckBox;

    public SpiderUserInterfaceConfigUI(UIConfigStore spiderUIConfig)
    {
        super(new BorderLayout());
        mUIConfig = spiderUIConfig;

        // Checked once when the panel is built; it sets both the state and the enabled flag of the
        // graphs check box.
        mJavaFXAvailable = JavaFxLoader.isJavaFxAvailable();

        // At most one note is shown: the GPU warning wins even when JavaFX is also missing, so the
        // JavaFX note then does not appear.
        if (IntegratedGpuDetector.isIntegratedGpu()) {
            add(new HtmlPane("We have detected that your Mac may experience user interface " +
                    "slow downs.<br/><br/>" +
                    "If this happens either open in \"Low Resolution Mode\" or disable graphs in the " +
                    "section below.<br/><br/>" +
                    "Please see our <a href='http://www.crawler-vendor.example/seo-spider/faq/#46" +
                    "'>FAQ</a> for more information.<br/><br/>", this), BorderLayout.PAGE_START);
        } else if (!mJavaFXAvailable) {
            add(new HtmlPane("Graphs not available on this system.<br/>Please ensure you are running Java 7 from Oracle.<br/><br/>", this),
                            BorderLayout.PAGE_START);
        }

        mEnabledCheckBox = new JCheckBox("Enable Graphs (Restart Required)");
        // The box shows as checked only if the stored setting is on and JavaFX is available, so
        // without JavaFX it always starts unchecked.
        mEnabledCheckBox.setSelected(mUIConfig.isGraphsEnabled(true) && mJavaFXAvailable);
        mEnabledCheckBox.addItemListener(this);
        // Without JavaFX the box is disabled, so its unchecked state cannot reach the stored
        // setting.
        mEnabledCheckBox.setEnabled(mJavaFXAvailable);
        add(mEnabledCheckBox, BorderLayout.CENTER);

        // The look and feel option is built and added only on Windows, filling the bottom region
        // of the BorderLayout.
        if (SystemUtils.IS_OS_WINDOWS)
        {
            mWindowsLookAndFeelCheckBox = new JCheckBox("Enable Windows Look and Feel (Restart Required)");

            mWindowsLookAndFeelCheckBox.setSelected(mUIConfig.isWindowsLookAndFeelEnabled(false));
            mWindowsLookAndFeelCheckBox.addItemListener(this);

            add(mWindowsLookAndFeelCheckBox, BorderLayout.SOUTH);
        }

        UiScale.scaleComponent(this);
    }

    public void itemStateChanged(ItemEvent e)
    {
        Object item =e.getItemSelectable();

        if (item == mEnabledCheckBox) {
            // Only the stored property changes here; nothing is applied to the running interface,
            // which matches the restart note in the label.
            mUIConfig.mConfig.setBoolean("ui.graphs_enabled", mEnabledCheckBox.isSelected());
        }
        else if (item == mWindowsLookAndFeelCheckBox) {
            // The key string is used exactly as written; a reader of this setting must use the
            // same string.
            mUIConfig.mConfig.setBoolean("ul.windows_look_and_feel_enabled", mWindowsLookAndFeelCheckBox.isSelected());
        }
    }
}
