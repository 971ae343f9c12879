/*
 * Handles the clear button of a ClearableTextField: clicking empties the text, hides the button
 * and tells the field's action listener, while hover and press change the button's colors.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;

final class ClearButtonMouseListener implements MouseListener {

    private ClearableTextField field;

    ClearButtonMouseListener(ClearableTextField field) {
        this.field = field;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        this.field.mTextField.setText("");
        this.field.mClearButton.setVisible(false);    
        if (this.field.mActionListener != null) {
            // Event id 1001 is ActionEvent.ACTION_PERFORMED, so the listener sees the clear as a
            // normal action with an empty command, sourced from the text field.
            this.field.mActionListener.actionPerformed(new ActionEvent(this.field.mTextField, 1001, ""));
        }
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        // The hover highlight is only drawn when there is text to clear.
        if (!this.field.mTextField.getText().isEmpty()) {
            this.field.mClearButton.setBackground(ClearableTextField.paleBlueColor);
            this.field.mClearButton.setBorder(BorderFactory.createLineBorder(ClearableTextField.blueColor));
            this.field.mClearButton.setOpaque(true);
        }
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        // Leaving restores the field's background with no border and no opacity, whatever state
        // hover or press left.
        this.field.mClearButton.setBackground(this.field.mTextField.getBackground());
        this.field.mClearButton.setBorder(null);
        this.field.mClearButton.setOpaque(false);
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        if (!this.field.mTextField.getText().isEmpty()) {
            this.field.mClearButton.setBackground(ClearableTextField.lightBlueColor);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // Release sets the pale color even when the field is empty, unlike press and hover.
        this.field.mClearButton.setBackground(ClearableTextField.paleBlueColor);
    }
}
