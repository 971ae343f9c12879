/*
 * Holds one snippet element's full text, rendered width, truncated markup and pixel limit, and
 * derives the display text and the figures for the stats table from them. Character counts compare
 * the full text with the visible characters of the truncated markup, ignoring tags and counting an
 * escaped angle bracket as one character.
 */
package seo.spider.snippet;

/**
 * A structure holding processed information about the contents of a field
 * within a <code>Snippet</code>, allowing the display text to be obtained
 * easily. 
 */
public final class SnippetField {

    /** The text to use for an ellipsis. */
    private static String ELLIPSIS = "\u2026";

    /**
     * The name of the field, e.g. "Title".
     */
    String name;

    /** The full text. */
    String fullText;

    /** Length of the text in pixels. */
    int usedPixels;

    /**
     * Text that is truncated variant of the original, but what should be
     * stripped of HTML markup after truncation to preserve formatting.
     */
    String visibleText;

    /** Maximum allowed text length in pixels. */
    int maxPixels;

    /**
     * Creates a new <code>SnippetField</code> with the specified attributes.
     * 
     * @param fieldName the name of the field
     * @param field the content field
     * @param width the width of the field in pixels
     * @param truncated the pixel-truncated field
     * @param fontSize the font size
     * @param maxWidth the maximum width in pixels
     */
    public SnippetField(final String fieldName, final String field, final int width,
            final String truncated, final int fontSize, final int maxWidth) {
        this.name = fieldName;
        this.fullText = field;
        this.usedPixels = width;
        this.visibleText = truncated;
        this.maxPixels = maxWidth;
    }

    /**
     * Returns the content that should be displayed, which will be either the
     * original content, or a truncated version of that content, with an
     * ellipsis applied if appropriate.
     * 
     * @return the text that should be displayed
     */
    public final String getDisplayText() {
        // An ellipsis is added whenever fewer visible characters remain than the full text had.
        // Example: 60 full characters and 52 visible give the visible text plus " …".
        boolean hasEllipsis = visibleLength(visibleText) < fullText.length();
        String ellipsis = hasEllipsis ? " " + ELLIPSIS : "";
        return visibleText + ellipsis;
    }

    /**
     * Returns the number of characters cut off by truncation.
     * 
     * @return the number of characters not displayed
     */
    public final int getRemainingChars() {
        // Positive when text was cut. Bold tags added by highlighting do not count, because
        // visibleLength strips them.
        return fullText.length() - visibleLength(visibleText);
    }

    /**
     * Returns the number of pixels remaining of the maximum allowed.
     * 
     * @return the number of pixels remaining
     */
    public final int getRemainingPixels() {
        // Negative when the full text was wider than allowed: 620 px used against a 600 px limit
        // gives -20.
        return maxPixels - usedPixels;
    }

    /**
     * Measures the length of the supplied HTML string, stripped of markup.
     * 
     * @param html the html-marked up string to be measured
     * @return an estimate of the length of the text body
     */
    static int visibleLength(final String html) {
        // Strip tags
        String output = html.replaceAll("<[^>]*>", "");

        // Subtract escape sequences
        output = TextUtils.unescapeHtml(output);

        // Only &lt; and &gt; are folded back to one character; other entities still count at their
        // full length.
        return output.length();
    }
}
