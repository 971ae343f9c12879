/*
 * Shows the clear button only while the text field has text, checking after each key release so
 * the typed or deleted character is already applied.
 */
package seo.spider.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class ClearButtonKeyListener implements KeyListener {

    private ClearableTextField field;

    ClearButtonKeyListener(ClearableTextField field) {
        this.field = field;
    }

    @Override
    public final void keyTyped(KeyEvent e) {
    }

    @Override
    public final void keyPressed(KeyEvent e) {
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        this.field.mClearButton.setVisible(!this.field.mTextField.getText().isEmpty());
    }
}
