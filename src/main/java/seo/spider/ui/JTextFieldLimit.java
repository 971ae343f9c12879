/*
 * Plain document that caps its content at limit characters by checking every insert.
 */
package seo.spider.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
 * JTextFieldLimit will limit max characters a JTextComponent can contain
 */
class JTextFieldLimit extends PlainDocument {
    private static final long serialVersionUID = 1L;

    /**
     * The cap applied to every insert.
     */
    private int limit = 80;

    JTextFieldLimit(final int upper) {
        limit = upper;
    }

    public void insertString(final int offset, final String str,
            final AttributeSet attr) throws BadLocationException {
        if (str == null)
            return;

        // Inserts that would overflow are dropped whole, not trimmed. With 75 characters present,
        // pasting 10 would make 85, so nothing is inserted. A null string is ignored.
        if ((getLength() + str.length()) <= limit)
            super.insertString(offset, str, attr);
    }
}
