/*
 * Table cell renderer that formats numeric values with a DecimalFormat fixed at two fraction
 * digits and right-aligns them.
 */
package seo.spider.columndata;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders values as numbers with exactly two decimal places.
 * 
 * Provides a single shared instance.
 */
public class TwoDecimalPlacesCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	
	private static TwoDecimalPlacesCellRenderer instance = null;
	
	private DecimalFormat mFormatter;
	
	private TwoDecimalPlacesCellRenderer() 
	{
		mFormatter = new DecimalFormat();
        mFormatter.setMinimumFractionDigits(2);
        mFormatter.setMaximumFractionDigits(2);
        // At least one integer digit, so 0.5 shows as 0.50 rather than .50, and 1.234 rounds to
        // 1.23; the decimal separator follows the default locale.
        mFormatter.setMinimumIntegerDigits(1);
        setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	public static TwoDecimalPlacesCellRenderer getInstance()
	{
		// Created on the first call; every later call returns that same object.
		if (instance == null)
			instance = new TwoDecimalPlacesCellRenderer();
		
		return instance;
	}
	
	@Override
	protected void setValue(Object value)
    {
		// Null skips formatting and reaches the default renderer unchanged, which leaves the cell
		// blank.
		if (value != null)
        {
        	value = mFormatter.format(value);
        }
        super.setValue(value);
	}
}
