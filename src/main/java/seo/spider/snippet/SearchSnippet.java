/*
 * Renders a search-result preview as HTML and decides how the title, URL and description are cut
 * to fit pixel widths. AbstractSnippet.refresh calls the prepare, truncate and width methods here
 * to build the three SnippetFields, and toHtml then reads their display text, so refresh must run
 * after a page is set and before toHtml. Widths are measured through TextUtils using the font
 * sizes held here. Named parameters such as rich_snippet, description_prefix and title_keywords
 * change both the markup and where text is cut.
 */
package seo.spider.snippet;

import java.awt.Dimension;
import java.net.URL;

import org.apache.log4j.Logger;

import seo.spider.ui.UiScale;

public class SearchSnippet extends AbstractSnippet {

    private static final Logger LOG = Logger.getLogger(SearchSnippet.class);

    /**
     * Pixel limits that the measured title, URL and description are compared against before they
     * are cut.
     */
    private int titleMaxWidth;
    private int urlMaxWidth;
    private int descriptionMaxWidth;
    private int titleFontSize;
    private int urlFontSize;
    private int descriptionFontSize;
    /**
     * Only its width is read, as the limit for the final ellipsis cut of the highlighted title.
     */
    private Dimension boxSize;
    private String label;

    public SearchSnippet(final int titleMaxWidth, final int urlMaxWidth, final int descriptionMaxWidth,
            int titleFontSize, int urlFontSize, int descriptionFontSize, Dimension boxSize, String label) {
        this.titleMaxWidth = titleMaxWidth;
        this.urlMaxWidth = urlMaxWidth;
        this.descriptionMaxWidth = descriptionMaxWidth;
        this.titleFontSize = titleFontSize;
        this.urlFontSize = urlFontSize;
        this.descriptionFontSize = descriptionFontSize;
        this.boxSize = boxSize;
        this.label = label;
    }

    @Override
    public final String toHtml() {
        if (!hasPage()) {
            return "";
        }

        StringBuilder html = new StringBuilder();
        // Uses the same font name that TextUtils measures with, so the rendered widths follow the
        // widths that were measured.
        html.append("<div class=\"rc\" style=\"font-family:").append(TextUtils.getFontName()).append("\">");
        // title
        html.append("<h3 class=\"r\">");
        html.append("<a class=\"r\" href=\"").append(page.getUrl()).append("\">");
        html.append(this.titleField.getDisplayText()).append("</a></h3>");

        // url and description
        html.append("<div class=\"s\"><div>");

        html.append("<div class=\"f_kv__xu\" style=\"white-space:nowrap\">");
        html.append("<cite class=\"_md\">").append(this.urlField.getDisplayText()).append(" \u25be</cite>");
        html.append("</div>");

        String richSnippet = "";
        String embed_image = "";
        // The rich-snippet block is written only when rich_snippet is non-empty. The stars image
        // is added only when rich_snippet_stars is exactly "true", at 69 by 12 scaled through
        // UiScale.
        if (!getParameter("rich_snippet").isEmpty()) {
            if(getParameter("rich_snippet_stars").equals("true")){
                // getSystemResource looks stars.png up on the classpath and returns null when the
                // resource is absent.
                URL url = ClassLoader.getSystemResource("stars.png");
                String filename = url.toString();
                embed_image = "<img src='" + filename + "' width=" + UiScale.scaleInt(69) + " height=" + UiScale.scaleInt(12) + "></img>";
            }

            richSnippet = "<div class f_slp>" + embed_image + getParameter("rich_snippet") + "</div>";
        }
        html.append(richSnippet);

        html.append("<span class=\"st\"><span class=\"f\">");
        // The prefix is always written in front of the description, whether or not
        // description_prefix_affects_cutoff made it count towards truncation.
        html.append(getParameter("description_prefix")).append("</span>");
        html.append(this.descriptionField.getDisplayText()).append("</span>");
        html.append("</div>"); // closing div for "s"
        html.append("</div>");

        return html.toString();
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final int getTitleFontSize() {
        return this.titleFontSize;
    }

    @Override
    public final int getUrlFontSize() {
        return this.urlFontSize;
    }

    @Override
    public final int getDescriptionFontSize() {
        return this.descriptionFontSize;
    }

    @Override
    public final int getTitleMaxWidth() {
        return this.titleMaxWidth;
    }

    @Override
    public final int getUrlMaxWidth() {
        return this.urlMaxWidth;
    }

    @Override
    public final int getDescriptionMaxWidth() {
        return this.descriptionMaxWidth;
    }

    @Override
    final String prepareTitle(final String title) {
        return title;
    }

    @Override
    final String prepareUrl(final String url) {
        return url;
    }

    @Override
    final String prepareDescription(final String description) {
        return description.replaceAll("[\u2019]", "\'");
    }

    @Override
    final String truncateTitle(final String titleIn) {
        String title = titleIn;

        // truncate title
        int originalWidth = TextUtils.measureHtmlWidth(title, this.titleFontSize);
        if (originalWidth > this.titleMaxWidth) {
            title = TextUtils.truncateToWidth(title, this.titleMaxWidth, this.titleFontSize);
            title = TextUtils.trimLastWord(title);
        }

        String cleanTitle = TextUtils.normalizeText(title);
        cleanTitle = cleanTitle.trim();

        String highlightTitle = applyTitleKeywords(cleanTitle);
        String displayTitle = TextUtils.truncateWithEllipsis(highlightTitle, this.titleFontSize,
                this.boxSize.width);
        return displayTitle;
    }

    @Override
    final String truncateUrl(final String urlIn) {
        String url = urlIn;

        int originalWidth = TextUtils.measureHtmlWidth(url, urlFontSize);
        if (originalWidth > this.urlMaxWidth) {
            int ellpsisWidth = TextUtils.measureHtmlWidth("\u2026 \u25be", urlFontSize);
            int widthRemaining = this.urlMaxWidth - ellpsisWidth;

            url = TextUtils.truncateToWidth(url, widthRemaining, this.urlFontSize);
        }
        return url;
    }

    @Override
    final String truncateDescription(final String descriptionIn) {
        String result;
        String descriptionPrefix = "";
        if (getParameter("description_prefix_affects_cutoff").equals("true")) {
            descriptionPrefix = getParameter("description_prefix");
        }
        String description = descriptionPrefix + descriptionIn;

        int descriptionWidth = TextUtils.measureHtmlWidth(description, this.descriptionFontSize);
        if (descriptionWidth > this.descriptionMaxWidth) {
            description = TextUtils.truncateToWidth(description, this.descriptionMaxWidth, this.descriptionFontSize);
            description = TextUtils.trimLastWord(description);
        }

        // If the cut left nothing beyond the prefix, the result is empty; otherwise the prefix
        // characters are stripped from the front. A trailing hyphen is then removed and keywords
        // are bolded.
        String normalizedDescription = descriptionPrefix.length() < description.length()
                ? description.substring(descriptionPrefix.length(), description.length()) : "";
        result = applyTitleKeywords(normalizedDescription.replaceAll("[-]$", ""));
        return result;
    }

    @Override
    final int getTitleTextWidth(String processedTitle) {
        return TextUtils.measureHtmlWidth(processedTitle, titleFontSize);
    }

    @Override
    final int getUrlTextWidth(String processedUrl) {
        return TextUtils.measureHtmlWidth(processedUrl, urlFontSize);
    }

    @Override
    final int getDescriptionTextWidth(String processedDescription) {
        String descriptionPrefix = "";
        if (getParameter("description_prefix_affects_cutoff").equals("true")) {
            descriptionPrefix = getParameter("description_prefix");
        }
        String description = descriptionPrefix + processedDescription;
        return TextUtils.measureHtmlWidth(description, this.descriptionFontSize);
    }

    private String applyTitleKeywords(String title) {
        // Also used for descriptions. Only the first 1024 characters, or the whole text when it is
        // shorter, are searched, because highlightKeywords splits the string at this index.
        final int minIndex = Math.min(1024, title.length());
        String keywords = getParameter("title_keywords");
        if (!keywords.isEmpty()) {
            title = TextUtils.highlightKeywords(keywords, title, minIndex);
        }
        return title;
    }
}
