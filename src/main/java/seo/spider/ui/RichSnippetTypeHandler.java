/*
 * Fills the panel's rich snippet text field with a sample line for the type chosen in the combo
 * box, and clears it for any other type.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Handler for rich snippet type combo.
 * Determines text to set based on combo settings.
 *
 */
final class RichSnippetTypeHandler implements ActionListener {
    /** My owner */
    private SERPPanel panel;

    /**
     * Constructor.
     * @param pPanel My owner
     */
    RichSnippetTypeHandler(final SERPPanel pPanel) {
        panel = pPanel;
    }
	
    @Override
    public void actionPerformed(final ActionEvent pEvent) {
        String seoName = "Sample Studio - SEO Agency";
        // Stays empty for a type not matched below, which clears the field.
        String richSnippetString = "";
        // The event source must be a JComboBox whose items are strings.
        String type = (String) ((JComboBox) pEvent.getSource())
        .getSelectedItem();
        // Reviews and Events build their text around SERPPanel.getSiteName, while People uses the
        // fixed name alone.
        if (type.equals("Reviews")) {
            richSnippetString = "Reviewed by Sample Studio - "
                + SERPPanel.getSiteName(panel);
        } else if (type.equals("People")) {
            richSnippetString = seoName;
        } else if (type.equals("Events")) {
            richSnippetString = SERPPanel.getSiteName(panel)
                + " Coyote Hills Regional Park, Fremont, CA, "
                + "94555";
        }
        panel.mRichSnippetTextField.setText(richSnippetString);	    
	}
}
