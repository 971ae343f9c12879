/*
 * Copies each edit of the description field into the panel's SpiderURL, redraws the preview and
 * signals the panel's data-change handler.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Update state in response to description text changes.
 *
 */
final class DescriptionChangeListener implements DocumentListener {
	/** My owner */
	private SERPPanel panel;

	/**
	 * Constructor.
	 * 
	 * @param pPanel
	 *            My owner
	 */
	DescriptionChangeListener(final SERPPanel pPanel) {
		panel = pPanel;
	}	

	@Override
	public void insertUpdate(final DocumentEvent pEvent) {
		updateDescription();
	}

	@Override
	public void removeUpdate(final DocumentEvent pEvent) {
		updateDescription();
	}

	@Override
	public void changedUpdate(final DocumentEvent pEvent) {
		// Do nothing
	}
	
    private void updateDescription() {
        // The URL is updated before the refresh, so the preview shows the new text.
        panel.mSpiderURL.setDescription(panel.mDescriptionEditTextField.getText());
        panel.refreshSerpPreview();
        panel.mSERPDataChangeHandler.onStop();    	
    }
}
