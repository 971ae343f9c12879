/*
 * Listener on the title field: each insert or removal saves the panel settings and then redraws
 * the preview. Attribute-only changes are ignored.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document update listener attached to title field.
 * Updates state and preview in response to input events.
 * 
 */
final class SerpDocumentListener implements DocumentListener {
	/** My owner */
	private SERPPanel panel;

	/**
	 * Constructor.
	 * 
	 * @param pPanel
	 *            My owner
	 */
	SerpDocumentListener(final SERPPanel pPanel) {
		panel = pPanel;
	}

	@Override
	public void insertUpdate(final DocumentEvent pEvent) {
		// Same order as SerpRefreshHandler: save first, then refresh.
		panel.saveSettings();
		panel.refreshSerpPreview();		
	}

	@Override
	public void removeUpdate(final DocumentEvent pEvent) {
		panel.saveSettings();
		panel.refreshSerpPreview();		
	}

	@Override
	public void changedUpdate(final DocumentEvent pEvent) {
		// Do nothing
	}

}
