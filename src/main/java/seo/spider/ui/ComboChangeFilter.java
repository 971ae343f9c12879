/*
 * Wraps another ActionListener and forwards combo box events only when the selected index differs
 * from the last one forwarded. Events from any other source always pass through. Instances come
 * from of.
 */
package seo.spider.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Filtering action listener for combo boxes that only generates events if the selection
 * index has in fact changed.
 * 
 */
public final class ComboChangeFilter implements ActionListener {
    private final ActionListener delegate;
    private int lastIndex;

    private ComboChangeFilter(final ActionListener pDelegate) {
        delegate = pDelegate;
        // -1 means nothing has been forwarded yet, so the first selection of any real index is
        // passed on.
        lastIndex = -1;
    }

    /**
     * Constructor.
     *
     * @param pDelegate where to send events if and only if they represent an actual index change
     * @return a new ComboChangeFilter.
     */
    public static ComboChangeFilter of(final ActionListener pDelegate) {
        return new ComboChangeFilter(pDelegate);
    }

    @Override
    public void actionPerformed(final ActionEvent pE) {
        if (pE.getSource() instanceof JComboBox) {
            JComboBox box = (JComboBox) pE.getSource();
            int selectedIndex = box.getSelectedIndex();
            // Example: choosing index 2 forwards the event and records 2, and choosing 2 again is
            // swallowed. Clearing the selection gives -1, which differs, so that event is
            // forwarded.
            if (selectedIndex != lastIndex) {
                lastIndex = box.getSelectedIndex();
                delegate.actionPerformed(pE);
            }
            // else do nothing
        } else {
            delegate.actionPerformed(pE);
        }
        
    }
}
