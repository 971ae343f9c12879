/*
 * A Swing status strip on BorderLayout, with the spider status at the leading edge, a centred
 * performance label and a progress label at the trailing edge. Status text always goes through
 * setStatus, which adds the "Spider: " prefix, so the bar starts out reading "Spider: Idle".
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class StatusBar extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	final NumberFormat mProgressNumberFormatter = NumberFormat.getNumberInstance();
    /**
     * Always two decimals, e.g. 3.14159 becomes "3.14" and 2 becomes "2.00".
     */
    final NumberFormat mPerformanceNumberFormatter = new DecimalFormat("0.00");
	private final JLabel mSpiderStatusLabel = new JLabel("");
	final JLabel mSpiderPerformanceLabel;
	final JLabel mSpiderProgressLabel;
	
    public StatusBar()
    {
    	super(new BorderLayout());
    	
        // Padding is top 0, left 4, bottom 2 and right 0, each passed through UiScale.scaleInt.
        mSpiderStatusLabel.setBorder(BorderFactory.createEmptyBorder(UiScale.scaleInt(0), UiScale.scaleInt(4), UiScale.scaleInt(2), UiScale.scaleInt(0)));
        
        mSpiderPerformanceLabel = new JLabel("", JLabel.CENTER);
        
        mSpiderProgressLabel = new JLabel("");
        mSpiderProgressLabel.setBorder(BorderFactory.createEmptyBorder(UiScale.scaleInt(0), UiScale.scaleInt(0), UiScale.scaleInt(2), UiScale.scaleInt(2)));
        
        add(mSpiderStatusLabel, BorderLayout.LINE_START);
        add(mSpiderPerformanceLabel, BorderLayout.CENTER);
        add(mSpiderProgressLabel, BorderLayout.LINE_END);
                
        setStatus("Idle");
    }
    
    public void setStatus(String status)
    {
    	mSpiderStatusLabel.setText("Spider: " + status);
    }
}
