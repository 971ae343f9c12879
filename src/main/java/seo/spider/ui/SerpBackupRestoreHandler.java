/*
 * Copies the title and description held in the panel's snapshot back onto its item, then reloads
 * the panel's fields and redraws the preview.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restore original version of title and description.
 * 
 */
final class SerpBackupRestoreHandler implements ActionListener {
	/** Pointer to my owner */
	private SERPPanel panel;

	/**
	 * Constructor.
	 * 
	 * @param pPanel
	 *            My owner
	 */
	SerpBackupRestoreHandler(final SERPPanel pPanel) {
		panel = pPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent pEvent) {
		SerpItemSnapshot snapshot = panel.mBackupSpiderURL;
		snapshot.item.setTitle(snapshot.title);
		snapshot.item.setDescription(snapshot.description);
		// The item is updated first, so the reloaded fields and preview show the restored values.
		panel.loadTitleAndDescription();
		panel.refreshSerpPreview();
	}

}
