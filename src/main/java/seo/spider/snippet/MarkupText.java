/*
 * Wraps a markup string so it can be walked chunk by chunk in a for-each loop; each iterator call
 * returns a new MarkupIterator that reads markup and updates the shared bold flag.
 */
package seo.spider.snippet;

import java.util.Iterator;

/**
 * Wrapper to make a simple string of HTML Iterable.
 * 
 * The MarkupIterator is used to iterate this class.
 */
public final class MarkupText implements Iterable {

    /** HTML code string that this class wraps. */
    String markup;

    /** Flag for whether text is currently in bold. */
    boolean bold = false;

    public MarkupText(final String toWrap) {
        markup = toWrap;
    }

    @Override
    public final Iterator iterator() {
        return new MarkupIterator(this);
    }
}
