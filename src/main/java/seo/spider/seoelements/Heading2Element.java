/*
 * Applies the TitleOverview checks to a URL's H2 headings, using LevelColumnSet lists and the
 * configured maximum H2 length as the watermark.
 */
package seo.spider.seoelements;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.data.UrlRecord;

public final class Heading2Element extends TitleOverview {

    public Heading2Element(final SpiderConfig config) {
        super("H2", new Heading2ListFactory(), config);
    }

    @Override
    protected final List getUrlListFor(final UrlRecord url) {
        return url.getH2s();
    }

    @Override
    protected final int getWatermarkLength(final SpiderFilterWatermarkConfig watermarks) {
        return watermarks.mH2MaxCharacters;
    }
}
