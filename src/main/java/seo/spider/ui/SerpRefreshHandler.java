/*
 * Action listener that saves the SERP panel's settings and then redraws its preview.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Updates preview when document changes.
 * 
 */
final class SerpRefreshHandler implements ActionListener {
	/** Pointer to my owner */
	private SERPPanel panel;

	/**
	 * Constructor.
	 * 
	 * @param pPanel
	 *            My owner
	 */
	SerpRefreshHandler(final SERPPanel pPanel) {
		panel = pPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent pEvent) {
		panel.saveSettings();
		panel.refreshSerpPreview();	
	}

}
