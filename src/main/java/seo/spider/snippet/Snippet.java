/*
 * Contract for a search snippet preview: the caller sets a page and parameters, calls refresh to
 * recompute the fields, and then reads toHtml, getStatsTableHtml and the font and width settings.
 */
package seo.spider.snippet;

import seo.spider.data.UrlRecord;

/**
 * Provides a source of HTML markup for a search result snippet.
 */
public interface Snippet {

    public abstract void setPage(final UrlRecord service);

    /**
     * Parameters are named strings that change how a snippet renders and where it cuts text.
     */
    public abstract void putParameter(final String key, final String value);

    /**
     * Refreshes the snippet after configuration values, seed data, etc., have
     * altered. This method must be called before {@code toHtml} in order to
     * regenerate the snippet HTML.
     */
    public abstract void refresh();

    public abstract int getTitleFontSize();

    /**
     * Measures plain text at the title font size, rather than with the HTML layout used for
     * truncation.
     */
    public abstract int measureTitleWidth(final String text);

    public abstract int getTitleMaxWidth();

    public abstract int getUrlFontSize();

    public abstract int getUrlMaxWidth();

    public abstract int getDescriptionFontSize();

    public abstract int measureDescriptionWidth(final String text);

    public abstract int getDescriptionMaxWidth();

    /**
     * Markup for the current page, reflecting the state of the last refresh.
     */
    public abstract String toHtml();

    public abstract String getLabel();

    /**
     * Creates an HTML table with the character and pixel lengths of the
     * title and description.
     * 
     * @return HTML data in a string displaying the snippet statistics
     */
    public abstract String getStatsTableHtml();
}
