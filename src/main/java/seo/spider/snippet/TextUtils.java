/*
 * Measures and cuts snippet text by pixel width, using Swing's HTML renderer and AWT font metrics
 * with one font name chosen when the class loads. truncateToWidth walks the markup through
 * MarkupIterator, measuring the growing prefix until it overflows. trimLastWord, normalizeText,
 * highlightKeywords and truncateWithEllipsis are the steps the snippet classes chain around that
 * cut. escapeHtml and unescapeHtml handle only angle brackets. The static JLabel and Canvas are
 * reused by every measurement.
 */
package seo.spider.snippet;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.apache.log4j.Logger;

/**
 * Utilities for processing strings for Snippet display.
 * 
 * The text must be truncated to fit within the available space for a snippet.
 */
public class TextUtils {

    private static final Logger LOG = Logger.getLogger(AbstractSnippet.class.getName());

    /** The characters sequences that are escaped in the HTML preview. */
    private static final String[][] REPLACEMENTS = {{"<", "&lt;"}, {">", "&gt;"}};

    /** Specifies if init has been called. */
    private static boolean initialized = false;

    /** The font to measure widths against. */
    private static String fontName;

    /** Component used to measure widths with HTML markup contents. */
    private static JLabel measureLabel;

    /** Component used to measure simple non-markup HTML. */
    private static Canvas measureCanvas;

    static {
        // Runs once at class load, so the font name and measuring components exist before any
        // width is measured.
        initFonts();
    }

    /** Prevent instances of this class being constructed. */
    private TextUtils() {
    }

    /**
     * Selects the font from the available fonts on the system. This runs when
     * the class is loaded; further calls do nothing.
     */
    public static void initFonts() {
        // The flag makes repeated calls do nothing.
        if (initialized) {
            return;
        }

        // ArialUnicodeMS is preferred. When neither font is installed, the name Arial is still
        // used and AWT picks a substitute font when it is requested.
        if (hasFont("ArialUnicodeMS")) {
            fontName = "ArialUnicodeMS";
            LOG.info(fontName + " font found on system, selected as Arial font");
        } else if (hasFont("Arial")) {
            fontName = "Arial";
            LOG.info(fontName + " font found on system, selected as Arial font");
        } else {
            fontName = "Arial";
            LOG.warn("Unable to find a suitable Arial font"
                    + " - letting system select best matching font");
        }

        // Created after the font is chosen; measureHtmlWidth uses the label and measureWidth uses
        // the canvas.
        measureLabel = new JLabel();
        measureCanvas = new Canvas();
        initialized = true;
    }

    /**
     * Gets the currently selected font for the program.
     * 
     * @return the name of the font
     */
    public static String getFontName() {
        return fontName;
    }

    /**
     * Escapes the angle brackets in the given string as HTML entities.
     *
     * @param html the string to be escaped
     * @return the escaped string
     */
    public static String escapeHtml(final String html) {
        String output = html;

        // Escape all the elements in the list of replacements
        for (String[] replacement : REPLACEMENTS) {
            // replaceAll treats the first element as a regex, and the bracket characters have no
            // special meaning in one. Ampersands are left as they are.
            output = output.replaceAll(replacement[0], replacement[1]);
        }
        return output;
    }

    /**
     * Turns escaped angle brackets in the given string back into characters.
     * 
     * @param html the escaped string
     * @return the unescaped string
     */
    public static String unescapeHtml(final String html) {
        String output = html;

        // Unescape all the elements in the list of replacements
        for (String[] replacement : REPLACEMENTS) {
            // Reverses the same pairs, turning &lt; and &gt; back into brackets.
            output = output.replaceAll(replacement[1], replacement[0]);
        }
        return output;
    }

    /**
     * Strips the text from the last space character on. Only suitable for
     * simple text with no markup: in other words, NOT HTML markup text.
     * 
     * @param title the title from which to remove the last word
     * @return a copy of the title with the last word removed
     */
    public static String trimLastWord(final String title) {
        // Rejects bold tags, since cutting at a space could leave a tag unclosed.
        assert (!title.contains("<b>"));
        assert (!title.contains("</b>"));

        String out = title;
        // Text with no space is returned whole; "Cheap red shoes" becomes "Cheap red".
        int lastSpace = title.lastIndexOf(' ');
        if (lastSpace != -1) {
            out = out.substring(0, lastSpace);
        }
        return out;
    }

    /**
     * Replaces keywords in a string with bolded keywords.
     *
     * @param keywords the string containing keywords to be bolded
     * @param html an html string containing a title to have keywords bolded
     * @param maxIndex the maximum character to bold up to
     * @return an html string with keywords bolded
     */
    public static String highlightKeywords(final String keywords, final String html, int maxIndex) {

        // Only html up to maxIndex is searched, so maxIndex must not exceed html.length(); the
        // rest of html is appended unchanged.
        if (keywords.isEmpty()) {
            return html;
        }

        String toBeFormatted = html.substring(0, maxIndex);

        StringBuilder regex = new StringBuilder();

        String[] keywordArray = keywords.split("[ ]+");
        for (String keyword : keywordArray) {
            // Each keyword is quoted and bounded by word breaks, so regex characters in a keyword
            // match literally.
            regex.append("\\b").append(Pattern.quote(keyword)).append("\\b ");
        }
        String regexTemp = regex.toString();
        // Each term was followed by one space, so trimming and turning spaces into | joins the
        // terms as alternatives. Example: "red shoes" on "Red Shoes sale" gives "<b>Red</b>
        // <b>Shoes</b> sale", case-insensitively.
        regexTemp = regexTemp.trim().replaceAll(" ", "|");
        String finalRegex = "(?i)" + regexTemp;
        Pattern pattern = Pattern.compile(finalRegex);
        Matcher matcher = pattern.matcher(toBeFormatted);
        String replacement = matcher.replaceAll("<b>$0</b>");

        String result = replacement + html.substring(maxIndex, html.length());

        return result;
    }

    /**
     * Normalise the given text.
     * Currently this means: 
     * 1. Unescape HTML; 
     * 2. Strip leading separator characters; 
     * 3. Strip trailing separator characters.
     * 
     * @param textIn the text to be normalised
     * @return the normalised text
     */
    public static String normalizeText(final String textIn) {
        String text = textIn;

        // Unescapes first so separators are compared as characters. Leading separators are
        // stripped, the text is re-escaped, and the same is then done for the end. Example: "-
        // Shoes |" becomes "Shoes".
        String lines = unescapeHtml(text);

        // Loop over beginning of massaged text until no longer a spacer char.
        int i = 0;

        while (i < lines.length() && isSeparatorChar(lines.codePointAt(i))) {
            i++;
        }

        if (i != 0) {
            lines = lines.substring(i);
        }

        text = escapeHtml(lines);

        String massagedText = text;
        lines = unescapeHtml(massagedText);
        i = lines.length() - 1;
        // The backward scan stops at index 0, so the first character is never removed here.
        while (i > 0 && isSeparatorChar(lines.codePointAt(i))) {
            --i;
        }
        if (i < lines.length() - 1) {
            lines = lines.substring(0, i + 1);
        }
        massagedText = escapeHtml(lines);

        return massagedText;
    }

    /**
     * Measures the length of the supplied (non-HTML) string.
     *
     * @param text the string to be measured
     * @param fontSize the size of the font in pixels
     * @return an estimate of the pixel length of the text
     */
    public static int measureWidth(final String text, final int fontSize) {

        int result = 0;

        // Null or empty text measures 0.
        if (text != null && !text.isEmpty()) {
            // Measures plain text with AWT font metrics, so any markup tags would be counted as
            // visible text.
            FontMetrics fm = measureCanvas.getFontMetrics(new Font(fontName, Font.PLAIN, fontSize));
            result = fm.stringWidth(text);
        }
        return result;
    }

    /**
     * Measures the size of the supplied HTML-marked up string.
     *
     * @param html the html string to be measured
     * @param fontSize the size of the base font in points
     * @return an estimate of the pixel length of the text
     */
    public static int measureHtmlWidth(final String html, final int fontSize) {

        int result = 0;

        if (html != null && !html.isEmpty()) {

            // Wraps the markup in a div styled with the chosen font and a size in points, lets
            // Swing's HTML view lay it out, and takes the preferred horizontal span, cut to an
            // int, as the width. Null or empty input measures 0.
            StringBuilder style = new StringBuilder();
            style.append("font-weight:normal;").append("font-family:").append(fontName)
                    .append(";").append("font-size:").append(fontSize).append("pt;");
            String markupString = "<div style=\"" + style.toString() + "\">" + html + "</div>";

            View v = BasicHTML.createHTMLView(measureLabel, markupString);
            result = (int) v.getPreferredSpan(View.X_AXIS);
        }
        return result;
    }

    /**
     * Truncate the given text so that it will be equal to or less than the
     * specified size when rendered.
     * 
     * @param textIn the input text
     * @param maxWidth the maximum width of the text in pixels
     * @param fontSize the font size
     * @return the text truncated to be no larger than this size
     */
    public static String truncateToWidth(final String textIn, final int maxWidth,
            final int fontSize) {

        String text = textIn;

        // Append a trailing space character so that any formatting is allowed
        // for, and the current character can be read
        text += " ";

        int measuredTextSize = measureHtmlWidth(textIn, fontSize);
        if (measuredTextSize > maxWidth) {
            MarkupText markupText = new MarkupText(text);
            StringBuilder build = new StringBuilder();

            int index = 0;
            int startIndex = 0;

            // Skip estimate: a 600 px limit at size 18 gives 600 / 18 × 1.7 ≈ 56.7, so 57 characters
            // are added before measuring starts. The estimate is capped at the text length.
            float maxWidthOverFontSize = (float) maxWidth / fontSize;

            // Estimate from the width to font size ratio how many characters can be
            // skipped before measuring starts.
            startIndex = Math.round(Math.min(maxWidthOverFontSize * 1.7f, textIn.length()));

            // Measures the first startIndex characters. If that prefix already overflows,
            // measuring starts again from the first chunk.
            if (measureHtmlWidth(textIn.substring(0, startIndex), fontSize) > maxWidth) {
                // Fall back to iterating from the beginning if we misjudge.
                startIndex = 0;
            }

            // Each chunk is appended and, once past startIndex, the whole accumulated markup is
            // measured again. The first chunk that overflows is dropped and the loop stops. Tags
            // and entities are whole chunks, so the cut never splits them.
            for (String block : (Iterable<String>) markupText) {
                build.append(block);
                index++;

                if (build.length() > startIndex) {
                    String acc = build.toString();
                    measuredTextSize = measureHtmlWidth(acc, fontSize);
    
                    if (measuredTextSize > maxWidth) {
                        text = acc.substring(0, acc.length() - block.length());
                        break;
                    }
                }
            }
            // An open <b> left by the cut is closed so the markup stays balanced.
            int cutLength = text.length();
            if (markupText.bold) {
                text += "</b>";
            }

            // Keep a trailing space if the original text has one at the cut point.
            boolean trailingSpace = textIn.charAt(cutLength) == ' ';
            if (trailingSpace) {
                text += ' ';
            }
        }
        return text;
    }

    /**
     * Truncate the given text so that its length, when rendered,
     * will be equal to or less than the specified size.
     * 
     * @param textIn the input text
     * @param fontSize the font size
     * @param maxWidth the maximum width of the text in pixels
     * @return the text truncated to be no larger than this size
     */
    public static String truncateWithEllipsis(final String textIn, final int fontSize, final int maxWidth) {
        // Cuts to maxWidth less the width of one ellipsis, leaving room for the " …" SnippetField
        // may add. Text that fits is returned unchanged.
        String reply = textIn;
        if (measureHtmlWidth(textIn, fontSize) > maxWidth) {
            reply = truncateToWidth(reply, (maxWidth - measureHtmlWidth("\u2026", fontSize)),
                    fontSize);
        }
        return reply;
    }

    private static boolean hasFont(final String testName) {
        boolean result = false;
        // Compares face names exactly against every installed font.
        for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (font.getName().equals(testName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Each character of the string counts as a separator on its own; the string is not used as a
     * regex.
     */
    private static Boolean isSeparatorChar(int toTest) {
        Boolean result = false;
        String separatorRegex = "»[&) .,|-]";
        for (int i = 0; i < separatorRegex.length(); i++) {
            if (toTest == separatorRegex.codePointAt(i)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
