/*
 * A Swing panel that edits two crawl speed settings: the maximum thread count and an optional cap
 * on URI requests per second. Each control writes its value straight into the shared crawl and
 * performance config objects as soon as it changes, so nothing here needs an apply step. When the
 * full version is off, every control is disabled and a note row is added. The enabled state of the
 * rate spinner depends on both the check box and the licence flag, and updateLimitSpinnerState
 * keeps it in line after construction and after every check box toggle.
 */
package seo.spider.configwindows;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderPerformanceConfig;
import seo.spider.ui.UiScale;

public class SpiderSpeedConfigUI extends JPanel implements ItemListener, ChangeListener
{
    private static final long serialVersionUID = 1L;
    /**
     * The configuration object we are editing.
     */
    private SpiderCrawlConfig mCrawlConfig;
    /**
     * Performance settings object shared with the config, holding the rate limit flag and the rate
     * value; the check box and rate spinner write into it.
     */
    private SpiderPerformanceConfig mPerformanceConfig;
    /**
     * Copied once from the config in the constructor; later changes to the config's flag are not
     * seen by this panel.
     */
    private boolean mFullVersion = false;

    /**
     * Despite its name, this spinner edits mCrawlConfig.mMaxThreads.
     */
    private JSpinner mLimitSearchTotalSpinner;

    private JCheckBox mLimitRequestsPerSecondCheckBox;
    private JSpinner  mLimitRequestsPerSecondSpinner;

    /**
     * Constructor.
     *
     * @param spiderConfig SpiderConfig which options from the tabs will be read from.
     */
    public SpiderSpeedConfigUI(SpiderConfig spiderConfig)
    {
        // One column with as many rows as needed, holding the single inner panel p.
        super(new GridLayout(0, 1));

        this.mCrawlConfig = spiderConfig.mPersistableState.mCrawlConfig;
        this.mPerformanceConfig = spiderConfig.mPersistableState.mPerformanceConfig;
        this.mFullVersion = spiderConfig.mFullVersionEnabled;

        JPanel p;
        JPanel row;

        // panel containing the controls to set the limits
        p = new JPanel(new GridLayout(mFullVersion ? 3 : 4, 1));

        // The extra note label is why the grid above uses 4 rows instead of 3 when the full
        // version is off.
        if (!mFullVersion)
        {
            p.add(new JLabel("Note: These options are only available to licenced users."));
        }

        row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Allowed range is 1 to 200 threads in steps of 1; SpinnerNumberModel throws
        // IllegalArgumentException if the stored mMaxThreads lies outside that range.
        SpinnerNumberModel model = new SpinnerNumberModel(mCrawlConfig.mMaxThreads, 1, 200, 1);
        mLimitSearchTotalSpinner = new JSpinner(model);
        mLimitSearchTotalSpinner.setEnabled(mFullVersion);
        mLimitSearchTotalSpinner.addChangeListener(this);
        row.add(new JLabel("Max Threads"));
        row.add(mLimitSearchTotalSpinner);
        p.add(row);

        mLimitRequestsPerSecondCheckBox = new JCheckBox("Limit URI/s");
        mLimitRequestsPerSecondCheckBox.setSelected(mPerformanceConfig.mLimitPerformance);
        mLimitRequestsPerSecondCheckBox.addItemListener(this);
        mLimitRequestsPerSecondCheckBox.setEnabled(mFullVersion);
        p.add(mLimitRequestsPerSecondCheckBox);

        row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // A double model from 0.1 to 1e7 in steps of 0.1, so fractional rates such as 0.5 URI/s
        // can be set; a stored value outside this range makes the constructor throw.
        model = new SpinnerNumberModel(mPerformanceConfig.mUrlRequestsPerSecond, 0.1, 1e7, 0.1);
        mLimitRequestsPerSecondSpinner = new JSpinner(model);
        mLimitRequestsPerSecondSpinner.setEnabled(mFullVersion);
        mLimitRequestsPerSecondSpinner.addChangeListener(this);
        row.add(new JLabel("Max URI/s  "));
        row.add(mLimitRequestsPerSecondSpinner);
        p.add(row);

        add(p);

        updateLimitSpinnerState();

        UiScale.scaleComponent(this);
    }

    /**
     * callback handler to react on the state of check box options.
     *
     * @param e item selection event
     */
    public void itemStateChanged(ItemEvent e)
    {
        // Only the rate check box is registered with this listener, but the source is still
        // checked before writing to the config.
        Object item =e.getItemSelectable();

        if (item == mLimitRequestsPerSecondCheckBox) {
            mPerformanceConfig.mLimitPerformance = mLimitRequestsPerSecondCheckBox.isSelected();
        }

        // Runs for every item event so the spinner's enabled state always follows the check box.
        updateLimitSpinnerState();
    }

    private void updateLimitSpinnerState()
    {
        // For example, a licensed user with the box checked gets true; an unlicensed user always
        // gets false, whatever the box shows.
        boolean limit = mLimitRequestsPerSecondCheckBox.isSelected() && mFullVersion;
        mLimitRequestsPerSecondSpinner.setEnabled(limit);
    }

    public void stateChanged(ChangeEvent e)
    {
        Object o = e.getSource();
        // Both spinners share this listener, so the event source decides which config field gets
        // the new value.
        if (o == mLimitSearchTotalSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel) mLimitSearchTotalSpinner.getModel();
            // The model's Number is narrowed to int to fit the thread count field.
            mCrawlConfig.mMaxThreads = model.getNumber().intValue();
        }
        else if (o == mLimitRequestsPerSecondSpinner)
        {
            SpinnerNumberModel model = (SpinnerNumberModel)mLimitRequestsPerSecondSpinner.getModel();
            // Written whether or not the rate limit check box is selected; the flag and the value
            // are stored separately.
            mPerformanceConfig.mUrlRequestsPerSecond = model.getNumber().doubleValue();
        }
    }
}
