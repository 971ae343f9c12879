/*
 * Reacts to a browser category choice in a SERPPanel by swapping the SERP preview's style and
 * reloading its CSS. It also adjusts the description prefix choices, saves settings, redraws the
 * preview and refreshes tooltips. Desktop maps to the small style, mobile to the medium one and
 * tablet to the large one.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JComboBox;
import javax.swing.text.html.HTMLEditorKit;

import seo.spider.snippet.ResultStyles;

final class BrowserCategoryListener implements ActionListener
{
	private SERPPanel panel;
	
	BrowserCategoryListener(SERPPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent theEvent)
	{
		JComboBox source = (JComboBox) theEvent.getSource();
		String selectedItem = (String) source.getSelectedItem();
		// Removing the option first and adding it back only for mobile keeps "Mobile-friendly" in
		// the list exactly once, and only while mobile is selected.
		this.panel.mDescriptionPrefixComboBox.removeItem("Mobile-friendly");
		// The prefix selection returns to the first entry, so a selected "Mobile-friendly" is not
		// left behind after switching away from mobile.
		this.panel.mDescriptionPrefixComboBox.setSelectedIndex(0);
		// reset the serp item and submit it the current url.
		if (selectedItem.equals(SERPPanel.BrowserCategory.DESKTOP.toString()))
			this.panel.mSerpItem = ResultStyles.getSmallStyle();
		else if (selectedItem.equals(SERPPanel.BrowserCategory.MOBILE.toString()))
		{
			this.panel.mSerpItem = ResultStyles.getMediumStyle();
			this.panel.mDescriptionPrefixComboBox.addItem("Mobile-friendly");
		}
		else if (selectedItem.equals(
			SERPPanel.BrowserCategory.TABLET.toString()))
			this.panel.mSerpItem = ResultStyles.getLargeStyle();
		// A newly chosen style starts without a URL, so the panel's current URL is applied before
		// rendering.
		this.panel.mSerpItem.setPage(this.panel.mSpiderURL);
		// reset the css theme.
		HTMLEditorKit kit = (HTMLEditorKit) this.panel.mSerpPane.getEditorKit();
		try
		{
			// Loads the new style's CSS into the preview's style sheet; a read failure is only
			// logged, and the preview then renders with whatever rules it already had.
			kit.getStyleSheet().loadRules(
				new StringReader(this.panel.mSerpItem.getLabel()), null);
		}
		catch (IOException e)
		{
			SERPPanel.logger.error(e, e);
		}
		// save settings.
		this.panel.saveSettings();
		this.panel.refreshSerpPreview();
		// Tooltips are rebuilt after the style change because their text depends on the selected
		// category.
		source.setToolTipText(this.panel.buildBrowserTooltip());
		this.panel.mTitleEditTextField.setToolTipText(
			this.panel.buildTitleTooltip());
		this.panel.mDescriptionEditTextField.setToolTipText(
			this.panel.buildDescriptionTooltip());
	}
}
