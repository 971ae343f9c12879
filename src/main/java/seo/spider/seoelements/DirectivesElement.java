/*
 * Groups qualifying internal URLs by robots directives, canonical links, pagination links and meta
 * refreshes. Every filter name maps to a SpiderURLList in directiveUrls. Names registered with
 * insertList true also go into directiveList, and process tests each of them as a token against
 * the URL's robots or refresh meta tags and its X-Robots-Tag values. The other lists are filled by
 * dedicated checks: All takes every qualifying URL, Next/Prev and Refresh take HTML only, and the
 * three canonical lists take HTML and PDF. htmlCount and otherCount supply the denominators that
 * getCount reports, and onRemoved and clear keep them in step.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.FullColumnSet;
import seo.spider.data.CanonicalLink;
import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;
import seo.spider.data.UrlRecord;
import seo.spider.results.SpiderURLList;

public final class DirectivesElement extends OverviewTab {

    /**
     * This is the display order of the filters; each entry needs a matching registration in the
     * constructor, or getList returns null for it.
     */
    public static final String[] directiveNames = {
            "All",
            "Canonical",
            "Canonicalised",
            "No Canonical",
            "Next/Prev",
            "Index",
            "Noindex",
            "Follow",
            "Nofollow",
            "NoArchive",
            "NoSnippet",
            "NoODP",
            "NoYDIR",
            "NoImageIndex",
            "NoTranslate",
            "Unavailable_After",
            "Refresh",
    };

    /**
     * Receives every qualifying URL; its size is the default count for every name without its own
     * rule.
     */
    private SpiderURLList allUrls = new SpiderURLList(new FullColumnSet());

    /**
     * HTML pages with at least one meta refresh.
     */
    private SpiderURLList refreshUrls = new SpiderURLList(new FullColumnSet());

    /**
     * HTML or PDF URLs with at least one canonical link.
     */
    private SpiderURLList canonicalUrls = new SpiderURLList(new FullColumnSet());

    /**
     * HTML or PDF URLs with a canonical link whose destination differs from their own URL.
     */
    private SpiderURLList canonicalisedUrls = new SpiderURLList(new FullColumnSet());

    /**
     * HTML or PDF URLs with no canonical link; each such URL is in exactly one of this list and
     * canonicalUrls.
     */
    private SpiderURLList noCanonicalUrls = new SpiderURLList(new FullColumnSet());

    /**
     * HTML pages with a rel prev or rel next value.
     */
    private SpiderURLList nextPrevUrls = new SpiderURLList(new FullColumnSet());

    /**
     * The names tested by hasDirective in process, in registration order.
     */
    private List directiveList = new ArrayList();

    /**
     * Holds every list by name, the directive ones and the dedicated ones, so clear can empty them
     * all in one pass.
     */
    private Map directiveUrls = new HashMap();

    /**
     * Number of qualifying HTML URLs; this is the denominator for Next/Prev and Refresh.
     */
    private int htmlCount;

    /**
     * Number of qualifying PDF URLs; it is added to htmlCount for the canonical filters.
     */
    private int otherCount;

    public DirectivesElement() {
        super(DirectivesElement.directiveNames);
        // With insertList false these lists are filled only by explicit checks in process, never
        // by token matching.
        this.registerDirective("All", this.allUrls, false);
        this.registerDirective("Next/Prev", this.nextPrevUrls, false);
        this.registerDirective("Refresh", this.refreshUrls, false);
        this.registerDirective("Canonical", this.canonicalUrls, false);
        this.registerDirective("Canonicalised", this.canonicalisedUrls, false);
        this.registerDirective("No Canonical", this.noCanonicalUrls, false);
        // For these lists the name itself is the token searched for, case-insensitively, so
        // "Noindex" matches a "noindex" directive.
        this.registerDirective("Index", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("Noindex", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("Follow", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("Nofollow", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("NoArchive", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("NoSnippet", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("NoODP", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("NoYDIR", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("NoImageIndex", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("NoTranslate", new SpiderURLList(new FullColumnSet()), true);
        this.registerDirective("Unavailable_After", new SpiderURLList(new FullColumnSet()), true);
        this.htmlCount = 0;
        this.otherCount = 0;
    }

    private void registerDirective(final String name, final SpiderURLList list, final boolean insertList) {
        this.directiveUrls.put(name, list);
        if (insertList) {
            this.directiveList.add(name);
        }
    }

    @Override
    public final String getTitle() {
        return "Directives";
    }

    @Override
    public final OverviewChartData getChartData() {
        return new OverviewChartData(OverviewChartData.ChartType.BAR, "/css/bar_chart_graph.css");
    }

    @Override
    public final SpiderURLList getList(final String name) {
        return (SpiderURLList) this.directiveUrls.get(name);
    }

    @Override
    public final boolean matches(final SpiderURL url) {
        // There is no content-type test here, so every internal category-2 URL enters All and is
        // tested for directives.
        return url.mInternal && ColumnDataUtils.getStatusClass(url) == 2;
    }

    @Override
    public final void process(final SpiderURL url, final boolean derived) {
        if (this.matches(url)) {
            // The meta list is fetched once per URL, while getXRobotsTags is called again for each
            // directive name.
            final List metas = url.getRobotsAndRefreshMetas();
            for (final String name : (List<String>) this.directiveList) {
                if (hasDirective(name, metas, url.getXRobotsTags())) {
                    ((SpiderURLList) this.directiveUrls.get(name)).addUrl(url);
                }
            }
            this.allUrls.addUrl(url);
            if (ColumnDataUtils.isHtml(url)) {
                ++this.htmlCount;
                // The else-if adds a page that has both prev and next only once.
                if (!url.mRelPrev.isEmpty()) {
                    this.nextPrevUrls.addUrl(url);
                } else if (!url.mRelNext.isEmpty()) {
                    this.nextPrevUrls.addUrl(url);
                }
                if (!url.getMetaRefreshes().isEmpty()) {
                    this.refreshUrls.addUrl(url);
                }
                this.addToCanonicalLists(url);
                this.addToCanonicalisedLists(url);
            } else if (ColumnDataUtils.isPdf(url)) {
                ++this.otherCount;
                this.addToCanonicalLists(url);
                this.addToCanonicalisedLists(url);
            }
        }
    }

    @Override
    protected final void onRemoved(final SpiderURL url) {
        // This mirrors the branch taken in process so the counters match what was counted; the
        // lists are left unchanged here.
        if (ColumnDataUtils.isHtml(url)) {
            --this.htmlCount;
        } else if (ColumnDataUtils.isPdf(url)) {
            --this.otherCount;
        }
    }

    /**
     * The token is split on commas and each part is trimmed and compared case-insensitively in
     * full, or as the needle followed by a colon and a value. For example, "noindex, nofollow"
     * contains "Nofollow", but "nofollowx" does not.
     */
    private static boolean containsToken(final String token, final String needle) {
        boolean contains = false;
        final String[] elements = token.split(",");
        for (int i = 0; i < elements.length; ++i) {
            final String part = elements[i].trim();
            if (part.equalsIgnoreCase(needle)
                    || part.regionMatches(true, 0, needle + ":", 0, needle.length() + 1)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * A static test, so other classes can check noindex without an instance of this class.
     */
    public static boolean isNoindex(final SpiderURL url) {
        return hasDirective("Noindex", url.getRobotsAndRefreshMetas(), url.getXRobotsTags());
    }

    public static boolean isNofollow(final UrlRecord url) {
        return hasDirective("Nofollow", url.getRobotsAndRefreshMetas(), url.getXRobotsTags());
    }

    // a directive counts when it appears in a meta tag or in a header value
    private static boolean hasDirective(final String name, final List metas, final List headers) {
        boolean found = false;
        for (final Meta meta : (List<Meta>) metas) {
            if (containsToken(meta.mContent, name)) {
                found = true;
                break;
            }
        }
        // Header values are scanned only when no meta tag matched; empty meta and header lists
        // give false.
        if (!found) {
            boolean foundHeader = false;
            for (final String text : (List<String>) headers) {
                if (containsToken(text, name)) {
                    foundHeader = true;
                    break;
                }
            }
            if (foundHeader) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    private final void addToCanonicalLists(final SpiderURL url) {
        if (!url.getCanonicalLinks().isEmpty()) {
            this.canonicalUrls.addUrl(url);
        } else {
            this.noCanonicalUrls.addUrl(url);
        }
    }

    public static boolean isCanonicalised(final SpiderURL url) {
        boolean mismatch = false;
        for (final CanonicalLink canonicalLink : (List<CanonicalLink>) url.getCanonicalLinks()) {
            final String destination = canonicalLink.mDestination;
            if (!destination.equals(url.mUrl)) {
                mismatch = true;
                break;
            }
        }
        return mismatch;
    }

    private final void addToCanonicalisedLists(final SpiderURL url) {
        // A canonicalised URL is also in canonicalUrls, because addToCanonicalLists always runs
        // first.
        if (isCanonicalised(url)) {
            this.canonicalisedUrls.addUrl(url);
        }
    }

    @Override
    public final void clear() {
        // All dedicated lists are registered in directiveUrls, so this loop empties them too
        // before the counters reset.
        for (final String name : (Set<String>) this.directiveUrls.keySet()) {
            ((SpiderURLList) this.directiveUrls.get(name)).clear();
        }
        this.htmlCount = 0;
        this.otherCount = 0;
    }

    @Override
    public final int getCount(final String name) {
        // These are denominators, not list sizes. For example, with 100 qualifying URLs of which
        // 80 are HTML and 5 are PDF, Next/Prev gives 80, Canonical gives 85 and Noindex gives 100.
        if (name.equalsIgnoreCase("Next/Prev") || name.equalsIgnoreCase("Refresh")) {
            return this.htmlCount;
        }
        if (name.equalsIgnoreCase("Canonical") || name.equalsIgnoreCase("Canonicalised")
                || name.equalsIgnoreCase("No Canonical")) {
            return this.htmlCount + this.otherCount;
        }
        return ((SpiderURLList) this.directiveUrls.get("All")).size();
    }

    @Override
    public final String getSummary(final String name) {
        // The summaries follow the same three groups as getCount.
        if (name.equalsIgnoreCase("Next/Prev") || name.equalsIgnoreCase("Refresh")) {
            return "Internal HTML pages with 2xx response";
        }
        if (name.equalsIgnoreCase("Canonical") || name.equalsIgnoreCase("Canonicalised")
                || name.equalsIgnoreCase("No Canonical")) {
            return "Internal HTML or PDF pages with 2xx response";
        }
        return "Internal URI with 2xx response";
    }
}
