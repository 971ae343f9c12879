/*
 * Keeps the star check box in step with the rich snippet text. The box is enabled only while the
 * field has text and is unticked when the field empties. Settings are then saved and the preview
 * redrawn.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Updates state when rich snippet text is changed.
 * Type of update depends on whether there is text in the
 * field or not.
 * 
 */
final class RichSnippetTextListener implements DocumentListener {
    /** My owner */
    private SERPPanel panel;

    /**
     * Constructor.
     * @param pPanel My owner
     */
    RichSnippetTextListener(final SERPPanel pPanel) {
        panel = pPanel;
    }

	@Override
	public void insertUpdate(final DocumentEvent pEvent) {
		updateRichSnippetState();
	}

	@Override
	public void removeUpdate(final DocumentEvent pEvent) {
		updateRichSnippetState();
	}

	/**
	 * For plain text fields this reports only attribute changes, so no text edit is lost by
	 * ignoring it.
	 */
	@Override
	public void changedUpdate(final DocumentEvent pEvent) {
		// not used
	}

	private void updateRichSnippetState() {
		panel.mRichSnippetStarCheckBox.setEnabled(
			!panel.mRichSnippetTextField.getText().isEmpty());
		// Unticking on empty keeps a disabled box from staying selected.
		if (panel.mRichSnippetTextField.getText().isEmpty()) {
			panel.mRichSnippetStarCheckBox.setSelected(false);
		}		
		panel.saveSettings();
		panel.refreshSerpPreview();
	}

}
