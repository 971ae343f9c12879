/*
 * Runnable that shows a modal error dialog, with no parent component, reporting that the default
 * config failed to load, with the given message.
 */
package seo.spider.ui;

import javax.swing.JOptionPane;

final class ConfigErrorDialog implements Runnable {
    private String message;

    ConfigErrorDialog(final UiConfigManager manager, final String msg) {
        this.message = msg;
    }

    public final void run() {
        JOptionPane.showMessageDialog(null, this.message, "Failed to load Default Config",
                JOptionPane.ERROR_MESSAGE);
    }

}
