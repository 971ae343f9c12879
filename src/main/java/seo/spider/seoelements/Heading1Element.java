/*
 * Applies the TitleOverview checks to a URL's H1 headings, using HierarchyColumnSet lists and the
 * configured maximum H1 length as the watermark.
 */
package seo.spider.seoelements;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.data.UrlRecord;

public final class Heading1Element extends TitleOverview {

    public Heading1Element(final SpiderConfig config) {
        super("H1", new Heading1ListFactory(), config);
    }

    @Override
    protected final List getUrlListFor(final UrlRecord url) {
        return url.getH1s();
    }

    @Override
    protected final int getWatermarkLength(final SpiderFilterWatermarkConfig watermarks) {
        return watermarks.mH1MaxCharacters;
    }
}
