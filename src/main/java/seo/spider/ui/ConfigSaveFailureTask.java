/*
 * Runnable that, when run, closes the owner's ProgressDialog and then shows the given message in a modal
 * error dialog titled "Default Config Save Failed".
 */
package seo.spider.ui;

import javax.swing.JOptionPane;

final class ConfigSaveFailureTask implements Runnable {

	private UiConfigManager owner;
	private String message;

	ConfigSaveFailureTask(UiConfigManager manager, String msg) {
		this.owner = manager;
		this.message = msg;
	}

	@Override
	public final void run() {
		UiConfigManager u = this.owner;
		ProgressDialog up = u.pane;
		up.close();
		// The close comes before the dialog, so the pane is already closed while the blocking
		// message is shown.
		JOptionPane.showMessageDialog(null, this.message, "Default Config Save Failed", JOptionPane.ERROR_MESSAGE);
	}
}
