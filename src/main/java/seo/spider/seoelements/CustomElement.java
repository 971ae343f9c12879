/*
 * Sorts internal HTML pages into ten result lists, one per configured custom search filter. The
 * constructor builds one list per filter name. For each qualifying page, process lowercases the
 * content and asks each configured filter for a count: mode 0 uses countMatches and mode 1 uses
 * countMismatch. It stores every count on the URL and adds the URL to each list whose count is
 * positive. A single shared total of scanned pages is the count for every filter, and onRemoved
 * and clear keep it in step.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.Set;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.ConfigurableColumnSet;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCustomConfig;
import seo.spider.config.SpiderCustomFilter;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

public final class CustomElement extends OverviewTab {

    /**
     * These ten names are the keys of state.mMap and the tab's filter names; position i pairs with
     * filter i of the custom config.
     */
    public static final String[] filterNames5 = {
            "Filter 1", "Filter 2", "Filter 3", "Filter 4", "Filter 5",
            "Filter 6", "Filter 7", "Filter 8", "Filter 9", "Filter 10",
    };

    /**
     * Holds the per-filter lists and the scanned-page total; it is public, so other classes can
     * read or replace it.
     */
    public CustomSEOElementPersistableState state;

    private SpiderConfig config;

    public CustomElement(final SpiderConfig config) {
        super(filterNames5);
        this.config = config;

        this.state = new CustomSEOElementPersistableState();
        for (int i = 0; i < CustomElement.filterNames5.length; i++) {
            // The column set number is 1-based while the loop is 0-based, so "Filter 1" gets
            // ConfigurableColumnSet(1).
            this.state.mMap.put(CustomElement.filterNames5[i],
                    new SpiderURLList(new ConfigurableColumnSet(i + 1)));
        }
        this.state.mAllCount = 0;
    }

    @Override
    public final String getTitle() {
        return "Custom";
    }

    @Override
    public final OverviewChartData getChartData() {
        return new OverviewChartData(OverviewChartData.ChartType.BAR, "/css/bar_chart_graph.css");
    }

    @Override
    public final SpiderURLList getList(final String name) {
        return (SpiderURLList) this.state.mMap.get(name);
    }

    @Override
    public final boolean matches(final SpiderURL url) {
        // All three tests must hold: internal, status class 2, and HTML content.
        return url.mInternal && ColumnDataUtils.getStatusClass(url) == 2
                && ColumnDataUtils.isHtml(url);
    }

    @Override
    public final void process(final SpiderURL url, final boolean derived) {
        // A URL passed with derived set is ignored entirely: not scanned and not counted.
        if (!derived && this.matches(url)) {
            final SpiderCustomConfig config = this.config.mPersistableState.mCustomConfig;
            // The content is lowercased once here and the same lowercase text is shared by all ten
            // filters.
            final String sourceLowerCase = url.mContent.toLowerCase();
            // The bound of 10 matches filterNames5.length, so config.getFilter must supply indices
            // 0 to 9.
            for (int i = 0; i < 10; ++i) {
                final SpiderCustomFilter filter = config.getFilter(i);
                int matchCount = 0;
                // With empty filter text matchCount stays 0, so an unused filter still records 0
                // on the URL but adds it to no list.
                if (filter.mText.length() > 0) {
                    if (filter.mMode == 0) {
                        matchCount = filter.countMatches(sourceLowerCase);
                    } else if (filter.mMode == 1) {
                        matchCount = filter.countMismatch(sourceLowerCase);
                    } else {
                        // Any mode other than 0 or 1 is logged and counts as 0.
                        SpiderCustomFilter.LOGGER.warn("Unknown Custom Filter mode:" + filter.mMode);
                    }
                }
                // The map is created lazily; an existing map is reused and its entries 0 to 9 are
                // overwritten.
                if (url.mCustomMatches == null) {
                    url.mCustomMatches = new HashMap();
                }
                url.mCustomMatches.put(i, matchCount);
                if (matchCount > 0) {
                    final SpiderURLList list = (SpiderURLList) this.state.mMap.get(CustomElement.filterNames5[i]);
                    list.addUrl(url);
                }
            }
            // The page is counted once whether or not any filter matched, so the total is the
            // number of scanned pages.
            ++this.state.mAllCount;
        }
    }

    @Override
    protected final void onRemoved(final SpiderURL url) {
        // Only the shared total is reduced here; the per-filter lists are not touched.
        --this.state.mAllCount;
    }

    @Override
    public final void clear() {
        for (final String name : (Set<String>) this.state.mMap.keySet()) {
            ((SpiderURLList) this.state.mMap.get(name)).clear();
        }
        this.state.mAllCount = 0;
    }

    @Override
    public final int getCount(final String name) {
        // Every filter reports the same denominator, the number of scanned pages, not its own list
        // size. For example, with 40 pages scanned and 3 matching filter 2, getCount("Filter 2")
        // returns 40.
        return this.state.mAllCount;
    }

    @Override
    public final String getSummary(final String name) {
        return "Internal HTML pages with 2xx response";
    }

    @Override
    public final String getDisplayName(String name) {
        final SpiderCustomConfig config = this.config.mPersistableState.mCustomConfig;
        // an unknown name falls back to the first filter
        int i = 0;
        int index = 0;
        while (index < 10) {
            if (name.equals(CustomElement.filterNames5[index])) {
                i = index;
                break;
            }
            ++index;
        }
        // This test always passes, because i starts at 0 and is only ever set to an index below
        // 10.
        if (i < 10) {
            final SpiderCustomFilter filter = config.getFilter(i);
            if (filter != null) {
                String displayName = "";
                if (filter.mText.length() > 0) {
                    // The label is MODE_LABELS at the filter's mode, a colon and the text; for
                    // example, mode 0 with text "price" gives MODE_LABELS[0] + ": price".
                    displayName = SpiderCustomFilter.MODE_LABELS[filter.mMode] + ": " + filter.mText;
                }
                // When the filter text is empty, the internal name, such as "Filter 3", is
                // returned unchanged.
                if (displayName.length() > 0) {
                    name = displayName;
                }
            }
        }
        return name;
    }

    @Override
    public final String getLabel(final int index) {
        // The label is the inherited filterNames entry at this index, passed through decorate.
        return this.decorate(filterNames[index]);
    }
}
