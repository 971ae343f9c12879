/*
 * Keeps a SERPPanel's title in step with its title text field: each insert or removal in the field
 * copies the full text into mSpiderURL as its title, redraws the SERP preview and then signals
 * mSERPDataChangeHandler.
 */
package seo.spider.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class UrlFieldDocumentListener implements DocumentListener
{
    private SERPPanel mPanel;

    UrlFieldDocumentListener(SERPPanel panel)
    {
        mPanel = panel;
    }

    @Override
    public final void insertUpdate(DocumentEvent e)
    {
        updateUrlFromField();
    }

    @Override
    public final void removeUpdate(DocumentEvent e)
    {
        updateUrlFromField();
    }

    /**
     * Only attribute changes arrive here, and they leave the text unchanged, so there is nothing
     * to copy.
     */
    @Override
    public final void changedUpdate(DocumentEvent documentevent)
    {}

    private void updateUrlFromField()
    {
        mPanel.mSpiderURL.setTitle(mPanel.mTitleEditTextField.getText());

        mPanel.refreshSerpPreview();

        mPanel.mSERPDataChangeHandler.onStart();
    }
}
