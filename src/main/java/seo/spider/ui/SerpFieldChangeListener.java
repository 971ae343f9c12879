/*
 * Keeps the SERP preview in step with edits to its text fields, saving settings and redrawing the
 * panel on every inserted or removed character.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SerpFieldChangeListener implements DocumentListener
{
	private SERPPanel panel;
	
	SerpFieldChangeListener(SERPPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void insertUpdate(DocumentEvent aEvent) 
	{
		refreshPreview();
	}
	
	@Override
	public final void removeUpdate(DocumentEvent aEvent) 
	{
		refreshPreview();
	}
	
	@Override
	public final void changedUpdate(DocumentEvent aEvent) 
	{
		// ignore
	}
	
	private void refreshPreview()
	{
		// Settings are saved before the refresh so the redraw uses the values just typed.
		this.panel.saveSettings();
		this.panel.refreshSerpPreview();
	}
}
