/*
 * Splits markup into chunks for TextUtils.truncateToWidth: a <b> or </b> tag, an entity of two to
 * six name characters, or otherwise a single character, so a cut never falls inside a tag or
 * entity. The position only moves forward. The bold flag on the shared MarkupText records whether
 * the last tag read opened bold text, which lets the caller close it after cutting.
 */
package seo.spider.snippet;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Iterates the string of a MarkupText chunk by chunk.
 * 
 * Chunks are parsed pieces of the string: a bold tag or an entity is one
 * chunk, and any other single character is another chunk.
 */
final class MarkupIterator implements Iterator {
    /** The markup text string that is being iterated over. */
    private MarkupText source;

    /** Keeps track of where we have iterated to. */
    private int position;

    MarkupIterator(final MarkupText toBeIterated) {
        source = toBeIterated;
        position = 0;
    }

    @Override
    public final boolean hasNext() {
        return position < source.markup.length();
    }

    @Override
    public final void remove() {
    }

    @Override
    public final Object next() {
        final String remainder = source.markup.substring(position, source.markup.length());
        String result = "";
        boolean foundChunk = false;

        // Tags are checked before entities. Example: "&amp;x" gives "&amp;" and then "x", while
        // "&" followed by a space falls through and becomes a single-character chunk.
        if (remainder.startsWith("<b>")) {
            foundChunk = true;
            position += 3;
            source.bold = true;
            result += "<b>";
        } else if (remainder.startsWith("</b>")) {
            foundChunk = true;
            position += 4;
            source.bold = false;
            result += "</b>";
        } else if (remainder.startsWith("&")) {
            String entityRegex = "^&[A-Za-z#0-9]{2,6};";
            Pattern pattern = Pattern.compile(entityRegex);
            Matcher matcher = pattern.matcher(remainder);
            if (matcher.find() && !matcher.group(0).isEmpty()) {
                foundChunk = true;
                String entity = matcher.group(0);
                position += entity.length();
                result += entity;
            }
        }
        if (!foundChunk) {
            // Called past the end, this returns an empty string instead of throwing.
            result += hasNext() ? Character.toString(source.markup.charAt(position++)) : "";
        }

        return result;
    }
}
