/*
 * Lays out a results tab with a control row on top, the table in the centre and a filter total at
 * the bottom. The control row holds a filter combo, an export button, a list/tree view chooser and
 * a regex search field. Filter and export events go to the caller's listener, while Enter in the
 * search field is handled here. Building, refreshing and clearing the table, as well as mode,
 * reset and config notices, are delegated to a ResultsViewStrategy that shares the search field,
 * details panel, exporter, control panel and total label.
 */
package seo.spider.ui;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

import seo.spider.results.SpiderURLList;
import seo.spider.time.StopWatch;
import seo.spider.ui.list.SpiderUrlListView;

/**
 * Base panel for any tabbed pane containing a list of URLs in a table
 */
public class SpiderURLListResultsPanel extends JPanel implements ActionListener, UIModeListener {
    static final Logger LOG = Logger.getLogger(SpiderURLListResultsPanel.class);
    
    private static final String[] VIEW_TYPES = {
            "List",
            "Tree"
    };
   
    private static final long serialVersionUID = 1L;
    
    SpiderURLList mSpiderURLList;
    final DetailsPanel mDetailsPanel;
    JScrollPane mScrollPane;
    ClearableTextField mSearchText;
    JLabel mTotalLabel;
    JButton mExportButton;
    JComboBox mFilters;
    final ResultsExporter mResultsUIManager;
    final SpiderControlPanel mControlPanel;
    ResultsViewStrategy mTableTypeStrategy;
    UIModeConfig mUIModeConfig;
    

	/**
	 * Order matters: createControlPanel creates mSearchText, which SpiderUrlListView then
	 * receives, and createScrollPane needs mTableTypeStrategy, so neither step can move earlier.
	 */
	public SpiderURLListResultsPanel(SpiderURLList spiderURLList, String[] filters, ActionListener controlListener, DetailsPanel panel,
                                     ResultsExporter resultsExporter, SpiderControlPanel controlPanel, UIModeConfig uiModeConfig)
	{
		super(new BorderLayout());
        	
        mSpiderURLList = spiderURLList;
        mDetailsPanel = panel;
        mResultsUIManager = resultsExporter;
        mControlPanel = controlPanel;
        mUIModeConfig = uiModeConfig;

        mTotalLabel = new JLabel();
        JPanel totalPane = new JPanel(new FlowLayout());
        totalPane.add(new JLabel("Filter Total: "));
        totalPane.add(mTotalLabel);
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(totalPane, BorderLayout.LINE_END);
        add(bottomPanel, BorderLayout.PAGE_END);
        
        final JPanel controlPanel2 = this.createControlPanel(filters, controlListener);
        this.add(controlPanel2, BorderLayout.PAGE_START);
        
        mTableTypeStrategy = new SpiderUrlListView(mSearchText, mDetailsPanel, mResultsUIManager, mControlPanel, mTotalLabel);
        mScrollPane = createScrollPane(mSpiderURLList, mUIModeConfig);
        this.add(mScrollPane, BorderLayout.CENTER);
        
	}
	
	private JPanel createControlPanel(final String[] filters, final ActionListener controlListener) {
        final JPanel controlView;
	    {
	        // Create panel for the controls. We put them in a grid in order to
            // add padding around the components.
	        final int pad = UiScale.scaleInt(4);
            // Nine columns: padding, filter label, filter combo, export, a FILL spacer pushing the
            // rest right, view label, view chooser, search field, padding. The scaled 26-pixel
            // middle row holds the controls, with FILL rows above and below centring them.
            double[][] size = { { pad, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
                    TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, pad },                                                                                                                           
            { TableLayout.FILL, UiScale.scaleInt(26), TableLayout.FILL } };
            TableLayout tableLayout = new TableLayout(size);
            tableLayout.setHGap(UiScale.scaleInt(4));
            tableLayout.setVGap(UiScale.scaleInt(4));
            controlView = new JPanel(tableLayout);
        }
	    
        
        mFilters = new JComboBox(filters);
        mFilters.setMaximumRowCount(20);
        mFilters.addActionListener(controlListener);
        mFilters.setToolTipText("Allows filtering of the table");
        
        mExportButton = new JButton("Export");
        mExportButton.addActionListener(controlListener);
        mExportButton.setToolTipText("Export the table to csv or excel format");
        
        mSearchText = new ClearableTextField("Search", 20);
        mSearchText.addActionListener(this);
        mSearchText.setToolTipText("Enter a regular expression to filter the results");

        // Constraints are "column, row" indices into the grid above; column 4 stays empty as the
        // spacer.
        controlView.add(new JLabel("Filter:"), "1, 1");
        controlView.add(mFilters, "2, 1");
        controlView.add(mExportButton, "3, 1");
        controlView.add(new JLabel("View:"), "5, 1");
        
        JComboBox viewChooser = new JComboBox(VIEW_TYPES);
        viewChooser.setToolTipText("Select type of table view");
        // View switches pass through ComboChangeFilter to a TableViewSwitchListener bound to this
        // panel.
        viewChooser.addActionListener(ComboChangeFilter.of(new TableViewSwitchListener(this)));
        controlView.add(viewChooser, "6, 1");
        
        controlView.add(mSearchText, "7, 1");
        return controlView;
	}
	
	/**
     * Create a table containing all the links
     */
    final JScrollPane createScrollPane(final SpiderURLList spiderURLList, final UIModeConfig config)
    {
        // Keeps the fields in step with the list and config the strategy last built from.
        mSpiderURLList = spiderURLList;
        mUIModeConfig = config;
        return mTableTypeStrategy.createScrollPane(spiderURLList, config);
    }
	
	public final void refreshView(final SpiderURLList spiderURLList, final UIModeConfig config) {
        mSpiderURLList = spiderURLList;
        mUIModeConfig = config;
        mTableTypeStrategy.refreshView(spiderURLList, config);
	}

	/*
	 * Executes search on the spider links
	 */
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// The text is built before clearView, so the row count logged first is the visible count
		// before the search runs.
		final String text = " search filter \"" + mSearchText.mTextField.getText()
		        + "\" on " + NumberFormat.getInstance().format(mTableTypeStrategy.getVisibleRowCount()) + " rows";
		final StopWatch stopwatch = new StopWatch();
		// The start time is set by hand just before logging, so the reported duration covers the
		// first log line and clearView.
		stopwatch.mStartTime = System.currentTimeMillis();
		LOG.info("Applying" + text);
        
        mTableTypeStrategy.clearView();

        LOG.info("Applied" + text+" in "+stopwatch.getResult()+", displaying "+
                NumberFormat.getInstance().format(mTableTypeStrategy.getSelectedCount())+" rows");
	}

    @Override
    public final void onModeChanged(boolean newValue) {
        // Mode, reset and config notices are forwarded unchanged to the active strategy.
        mTableTypeStrategy.onModeChanged(newValue);
    }

    @Override
    public final void onReset() {
        mTableTypeStrategy.onReset();
        
    }

    @Override
    public final void onConfigChanged(final UIModeConfig newConfig) {
        mTableTypeStrategy.onConfigChanged(newConfig);
    }
}
