/*
 * Fills the description prefix field from the prefix selected in the SERPPanel combo box, and sets
 * whether that prefix counts toward the description cutoff. "Date" gives the panel's build date
 * followed by " - ", and "Product No.s" gives a fixed sample. "Mobile-friendly" is the only prefix
 * that does not count toward the cutoff.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class DescriptionPrefixListener implements ActionListener
{
	private SERPPanel panel;
	
	DescriptionPrefixListener(SERPPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent theEvent)
	{
		JComboBox source = (JComboBox) theEvent.getSource();
		String newText = (String) source.getSelectedItem();
		// Reset to true on every selection, so only the mobile branch below can leave it false.
		this.panel.mSerpItem.putParameter(
			"description_prefix_affects_cutoff", "true");
		// Any other selection, such as the first "none" style entry, clears the prefix field.
		String newValue = "";
		if (newText.equals("Date"))
			newValue = this.panel.getCurrentDate() + " - ";
		else if (newText.equals("Product No.s"))
			newValue = "10 products - ";
		else if (newText.equals("Mobile-friendly"))
		{
			newValue = "Mobile-friendly - ";
			this.panel.mSerpItem.putParameter(
				"description_prefix_affects_cutoff", 
				"false");
		}
		this.panel.mDescriptionPrefixTextField.setText(newValue);
	}
}
