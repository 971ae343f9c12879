/*
 * Implements the shared refresh pipeline. For each of title, URL and description it reads the page
 * value, lets the subclass prepare it, collapses whitespace and escapes angle brackets. It then
 * stores a SnippetField holding the unescaped full text, the measured width, the subclass's
 * truncated markup and the limit. Subclasses supply the prepare, truncate and measure steps and
 * the sizes, and read the shared parameter map through getParameter. The stats table reports
 * character and pixel counts from the stored fields.
 */
package seo.spider.snippet;

import java.util.HashMap;
import java.util.Map;

import seo.spider.data.UrlRecord;
import seo.spider.ui.UiScale;

/**
 * Provides a Snippet implementation with some common functionality.
 */
public abstract class AbstractSnippet implements Snippet {

    /** The title contents for this preview. */
    SnippetField titleField;

    /** The URL contents for this preview. */
    SnippetField urlField;

    /** The description contents for this preview. */
    SnippetField descriptionField;

    /** Named parameters that configure the snippet. */
    private Map parameters;

    /** The page whose data is previewed. */
    protected UrlRecord page;

    /**
     * The fields stay null until refresh runs with a page. description_prefix_affects_cutoff
     * defaults to "true", so a prefix counts towards description truncation unless a caller
     * overrides it.
     */
    public AbstractSnippet() {
        titleField = null;
        urlField = null;
        descriptionField = null;
        parameters = new HashMap();
        page = null;
        putParameter("description_prefix_affects_cutoff", "true");
    }

    /**
     * Prepares the title before it is measured and truncated.
     * 
     * @param titleIn the title to massage
     * @return the prepared title
     */
    abstract String prepareTitle(final String titleIn);

    /**
     * Prepares the URL before it is measured and truncated.
     *
     * @param urlIn the URL to massage
     * @return the prepared URL
     */
    abstract String prepareUrl(final String urlIn);

    /**
     * Prepares the description before it is measured and truncated.
     * 
     * @param descriptionIn the description to massage
     * @return the prepared description
     */
    abstract String prepareDescription(final String descriptionIn);

    /**
     * Truncate the title so that its length, when rendered,
     * will be equal to or less than the specified size.
     * 
     * @param titleIn the title
     * @return a preview snippet title that is no larger than the current
     *         maximum width
     */
    abstract String truncateTitle(final String titleIn);

    /**
     * Truncate the URL so that its length, when rendered,
     * will be equal to or less than the specified size.
     * 
     * @param urlIn the URL
     * @return a preview snippet URL that is no larger than the current maximum
     *         width
     */
    abstract String truncateUrl(final String urlIn);

    /**
     * Truncate the description so that its length, when rendered,
     * will be equal to or less than the specified size.
     * 
     * @param description the description
     * @return a preview snippet description that is no larger than the current
     *         maximum width
     */
    abstract String truncateDescription(final String description);

    abstract int getTitleTextWidth(final String title);

    abstract int getUrlTextWidth(final String url);

    abstract int getDescriptionTextWidth(final String description);

    /**
     * Sets the page whose data the snippet shows.
     */
    @Override
    public final void setPage(final UrlRecord sp) {
        // Only stores the page; refresh must be called to rebuild the fields.
        this.page = sp;
    }

    @Override
    public final void putParameter(final String key, final String value) {
        // A later value replaces an earlier one for the same key.
        parameters.put(key, value);
    }

    @Override
    public final void refresh() {
        // Without a page nothing changes, so fields built for an earlier page stay in place.
        if (this.page != null) {
            UrlRecord previewPage = page;
            // Process the title text
            String title = previewPage.getTitle();
            if (title != null) {
                // Preparation runs on trimmed text. Runs of whitespace then collapse to one space,
                // so "a  \n b" becomes "a b".
                title = prepareTitle(title.trim());
                title = title.replaceAll("\\s+", " ");
            }
            // The unescaped text is kept as the full text for character counts, while measuring
            // and truncation work on the escaped form.
            String titleText = title;
            title = TextUtils.escapeHtml(title);
            this.titleField = new SnippetField("Title", titleText, getTitleTextWidth(title),
                    truncateTitle(title), getTitleFontSize(), getTitleMaxWidth());

            // Process the URL text into a displayable format
            String urlText = previewPage.getUrl();
            if (urlText != null) {
                urlText = prepareUrl(urlText.trim());
                urlText = urlText.replaceAll("http://|https://", "");
            }
            String fullUrl = urlText;
            urlText = TextUtils.escapeHtml(urlText);
            this.urlField = new SnippetField("URL", fullUrl, getUrlTextWidth(urlText),
                    truncateUrl(urlText), getUrlFontSize(), getUrlMaxWidth());

            // Process the description text
            String description = previewPage.getDescription();
            description = prepareDescription(description.trim());

            // collapse whitespace, including line breaks, in the description
            description = description.replaceAll("\\s+", " ");

            String descriptionText = description;
            description = TextUtils.escapeHtml(description);
            // Width and truncation are both computed from the escaped description; prefix handling
            // is left to the subclass.
            this.descriptionField = new SnippetField("Description", descriptionText,
                    getDescriptionTextWidth(description), truncateDescription(description),
                    getDescriptionFontSize(), getDescriptionMaxWidth());
        }
    }

    @Override
    public final int measureTitleWidth(final String text) {
        // Uses plain-text metrics, not the HTML measurement that refresh uses.
        return TextUtils.measureWidth(text, getTitleFontSize());
    }

    @Override
    public final int measureDescriptionWidth(final String text) {
        return TextUtils.measureWidth(text, getDescriptionFontSize());
    }

    @Override
    public final String getStatsTableHtml() {
        // Empty until a page is set. With a page, the rows read titleField and descriptionField,
        // so refresh must have run; the URL is not listed.
        if (!hasPage()) {
            return "";
        }
        // Scales the font size and table width through UiScale to follow the display scaling.
        int actual_fontsize = UiScale.scaleInt(10);
        int actual_width = UiScale.scaleInt(450);

        return "<table cellpadding='5' style='font-family:sans-serif;font-size:" + actual_fontsize + "px;"
                + "border-collapse:separate;border-spacing:1px;background-color:rgb(239,239,239);"
                + "width:" + actual_width + "px;'>"
                + "<tr><th style='background-color:rgb(228,228,228);font-weight:normal;'"
                + " ></th><th "
                + "style='background-color:rgb(228,228,228);font-weight:normal;' colspan=\"3\">Chars</th>"
                + "<th style='background-color:rgb(228,228,228);font-weight:normal;'"
                + " colspan=\"3\">Pixels</th>"
                + "</tr>"
                + "<tr><th "
                + "style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>Element</th>"
                + "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'"
                + ">Length</th><th "
                + "style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>Displayed</th>"
                + "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'"
                + ">Truncated</th><th "
                + "style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>Length</th>"
                + "<th style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'"
                + ">Available</th><th "
                + "style='background-color:rgb(228,228,228);font-weight:normal;text-align:left'>Remaining</th>"
                + "</tr>"

                + "<tbody>" + statsRow(titleField) + statsRow(descriptionField) + "</tbody>"
                + "</table>";
    }

    /**
     * Returns the value for a specified parameter, where parameter names are
     * typically common things like "description_prefix".
     * 
     * @param key the name of the parameter
     * @return the value of the parameter, or the empty string if the parameter
     *         has not been set
     */
    protected final String getParameter(final String key) {
        // A missing key reads as the empty string, so callers can use equals("true") or isEmpty()
        // without null checks.
        String out = "";
        String value = (String) parameters.get(key);
        if (value != null) {
            out = value;
        }
        return out;
    }

    /**
     * A page counts as set from setPage, even if refresh has not yet run.
     */
    protected final boolean hasPage() {
        boolean out = false;
        if (this.page != null) {
            out = true;
        }
        return out;
    }

    /**
     * Builds one row showing the full length, visible length and characters cut, then the pixels
     * used, allowed and remaining. Characters cut above 0 show in red, otherwise green; remaining
     * pixels below 0 show in red. Example: 70 characters shown as 62 gives 8 in red, and 580 of
     * 600 px gives 20 in green.
     */
    private static String statsRow(final SnippetField field) {
        String charStyle = "";
        String pixelStyle = "";

        if (field.getRemainingChars() > 0) {
            charStyle = "style='background-color:rgb(255,255,255);color:red'";
        } else {
            charStyle = "style='background-color:rgb(255,255,255);color:green'";
        }

        if (field.getRemainingPixels() < 0) {
            pixelStyle = "style='background-color:rgb(255,255,255);color:red'";
        } else {
            pixelStyle = "style='background-color:rgb(255,255,255);color:green'";
        }

        return "<tr><td style='background-color:rgb(255,255,255)'>"
                + field.name + "</td><td "
                + "style='background-color:rgb(255,255,255)'>"
                + field.fullText.length()
                + "</td><td "
                + "style='background-color:rgb(255,255,255)'>"
                + SnippetField.visibleLength(field.visibleText)
                + "</td><td " + charStyle + ">"
                + field.getRemainingChars()
                + "</td><td "
                + "style='background-color:rgb(255,255,255)'>"
                + field.usedPixels
                + "</td><td "
                + "style='background-color:rgb(255,255,255)'>"
                + field.maxPixels
                + "</td><td " + pixelStyle + ">"
                + field.getRemainingPixels()
                + "</td>"
                + "</tr>";
    }
}
