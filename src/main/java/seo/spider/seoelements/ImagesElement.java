/*
 * Sorts internal image URLs into All, oversized, missing alt text and overlong alt text lists.
 * process adds each qualifying image to All, compares its size with the configured kilobyte limit,
 * and tests its known media links for blank or overlong alt text. An image not yet flagged is
 * parked in a pending map keyed by its URL string. processImage then checks each later Image
 * reference to that destination and moves the URL into the matching list when a reference fails.
 * Thresholds and display names are read from the configuration at each call.
 */
package seo.spider.seoelements;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.columns.ReferrerColumnSet;
import seo.spider.config.SpiderConfig;
import seo.spider.data.Image;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

public final class ImagesElement extends OverviewTab {

    /**
     * The constructor and getDisplayName rely on this index order; the "X" is replaced by the
     * configured value for display.
     */
    private static final String[] names = {
            "All",
            "Over X kb",
            "Missing Alt Text",
            "Alt Text Over X Characters",
    };

    private SpiderURLList allUrls = new SpiderURLList(new ReferrerColumnSet());

    private SpiderURLList oversizedUrls = new SpiderURLList(new ReferrerColumnSet());

    private SpiderURLList missingAltUrls = new SpiderURLList(new ReferrerColumnSet());

    private SpiderURLList longAltUrls = new SpiderURLList(new ReferrerColumnSet());

    private Map urlListsByName = new HashMap();

    // URLs not yet listed, checked again when a further image arrives
    private Map pendingMissingAlt;

    /**
     * Kept apart from pendingMissingAlt so a URL can leave one map while staying in the other.
     */
    private Map pendingLongAlt;

    private SpiderConfig config;

    public ImagesElement(final SpiderConfig config) {
        super(ImagesElement.names);
        this.urlListsByName.put(ImagesElement.names[0], this.allUrls);
        this.urlListsByName.put(ImagesElement.names[1], this.oversizedUrls);
        this.urlListsByName.put(ImagesElement.names[2], this.missingAltUrls);
        this.urlListsByName.put(ImagesElement.names[3], this.longAltUrls);
        this.pendingMissingAlt = new HashMap();
        this.pendingLongAlt = new HashMap();
        this.config = config;
    }

    @Override
    public final String getTitle() {
        return "Images";
    }

    @Override
    public final OverviewChartData getChartData() {
        return new OverviewChartData(OverviewChartData.ChartType.BAR, "/css/bar_chart_graph.css");
    }

    @Override
    public final SpiderURLList getList(final String name) {
        return (SpiderURLList) this.urlListsByName.get(name);
    }

    /**
     * The lists and the pending maps are emptied together, so processImage cannot add URLs from
     * before the clear.
     */
    @Override
    public final void clear() {
        for (final String name : (Set<String>) this.urlListsByName.keySet()) {
            ((SpiderURLList) this.urlListsByName.get(name)).clear();
        }
        this.pendingLongAlt.clear();
        this.pendingMissingAlt.clear();
    }

    @Override
    public final boolean matches(final SpiderURL url) {
        return url.mInternal && ColumnDataUtils.getStatusClass(url) == 2
                && ColumnDataUtils.isImage(url);
    }

    @Override
    public final void process(final SpiderURL url, final boolean derived) {
        if (this.matches(url)) {
            this.allUrls.addUrl(url);
            // The limit is multiplied by 1024 and the test is strictly greater. For example, a
            // limit of 100 gives 102400: a size of 102400 is not added, but 102401 is.
            if (url.mPageSize > 1024 * this.config.mPersistableState.mFilterWaterMarksConfig.mImageMaxSizeKiloBytes) {
                this.oversizedUrls.addUrl(url);
            }
            boolean missingAltTag = false;
            for (final Image link : (List<Image>) url.getMediaLinks()) {
                if (hasMissingAltText(link)) {
                    missingAltTag = true;
                    break;
                }
            }
            if (missingAltTag) {
                this.missingAltUrls.addUrl(url);
            } else {
                // The key is url.mUrl, and processImage looks it up by image.destination, so both
                // must be the same string.
                this.pendingMissingAlt.put(url.mUrl, url);
            }
            boolean longAltText = false;
            for (final Image link : (List<Image>) url.getMediaLinks()) {
                if (this.isAltTextTooLong(link)) {
                    longAltText = true;
                    break;
                }
            }
            if (longAltText) {
                this.longAltUrls.addUrl(url);
            } else {
                this.pendingLongAlt.put(url.mUrl, url);
            }
        }
    }

    @Override
    protected final void onRemoved(final SpiderURL url) {
        // Only pending entries are dropped; URLs already placed in the lists stay there.
        this.pendingMissingAlt.remove(url.mUrl);
        this.pendingLongAlt.remove(url.mUrl);
    }

    @Override
    public final void processImage(final Image image) {
        // The pending entry is removed once the URL is added, so each URL enters each list at most
        // once. URLs flagged in process were never pending and are skipped here.
        SpiderURL url = (SpiderURL) this.pendingMissingAlt.get(image.destination);
        if (url != null && hasMissingAltText(image)) {
            this.missingAltUrls.addUrl(url);
            this.pendingMissingAlt.remove(image.destination);
        }
        url = (SpiderURL) this.pendingLongAlt.get(image.destination);
        if (url != null && this.isAltTextTooLong(image)) {
            this.longAltUrls.addUrl(url);
            this.pendingLongAlt.remove(image.destination);
        }
    }

    private static boolean hasMissingAltText(final Image image) {
        // Alt text made only of whitespace counts as missing.
        if (image.altText.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilt on each call from the current Missing Alt Text list: for every listed URL it returns
     * each media link whose alt text is blank.
     */
    public final List getImagesMissingAltText() {
        final List result = new LinkedList();
        final SpiderURLList missingAltUrlList = (SpiderURLList) this.urlListsByName.get("Missing Alt Text");
        for (int i = 0; i < missingAltUrlList.size(); ++i) {
            final SpiderURL url = missingAltUrlList.getUrl(i);
            for (final Image link : (List<Image>) url.getMediaLinks()) {
                if (hasMissingAltText(link)) {
                    result.add(link);
                }
            }
        }
        return result;
    }

    private final boolean isAltTextTooLong(final Image image) {
        // The test is length after trimming, compared with ">". For example, with a limit of 100,
        // 101 characters are flagged and 100 are not.
        if (image.altText.trim().length() > this.config.mPersistableState.mFilterWaterMarksConfig.mImageAltTextMaxCharacters) {
            return true;
        }
        return false;
    }

    @Override
    public final int getCount(String name) {
        // The requested name is ignored: every filter reports the size of All as its denominator.
        name = "All";
        return ((SpiderURLList) this.urlListsByName.get(name)).size();
    }

    @Override
    public final String getSummary(final String name) {
        return "Internal images with 2xx response";
    }

    @Override
    public final String getDisplayName(String name) {
        if (name.equals(ImagesElement.names[1])) {
            // For example, a limit of 250 gives "Over 250 kb"; names other than these two are
            // returned unchanged.
            name = "Over " + this.config.mPersistableState.mFilterWaterMarksConfig.mImageMaxSizeKiloBytes + " kb";
        } else if (name.equals(ImagesElement.names[3])) {
            name = "Alt Text Over " + this.config.mPersistableState.mFilterWaterMarksConfig.mImageAltTextMaxCharacters
                    + " Characters";
        }
        return name;
    }
}
