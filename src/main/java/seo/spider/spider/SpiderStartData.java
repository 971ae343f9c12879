/*
 * Bundles what a crawl starts from: the results manager, config, start URLs, observer, string pool
 * and a new CookieManager. The main constructor interns every start URL into the pool. The shorter
 * one creates a fresh StringPool for the purpose.
 */
package seo.spider.spider;

import java.net.CookieManager;
import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;
import seo.spider.util.StringPool;

public final class SpiderStartData {
    ResultsManager results;
    SpiderConfig config;
    List siteUrls;
    SpiderObserver listener;
    StringPool stringPool;
    CookieManager cookieManager;

    public SpiderStartData(ResultsManager results, SpiderConfig config, List startingPoints, StringPool pool, SpiderObserver listener) {
        this.results = results;
        this.config = config;
        this.siteUrls = startingPoints;
        this.listener = listener;
        this.stringPool = pool;

        // Each start point is cast to String, so a non-String element throws ClassCastException
        // and a null list throws NullPointerException.
        for (Object startingPoint : this.siteUrls) {
            this.stringPool.intern((String) startingPoint);
        }
        // Each start data object gets its own CookieManager, so cookies are never shared between
        // separately built instances.
        this.cookieManager = new CookieManager();
    }

    public SpiderStartData(ResultsManager results, SpiderConfig config, List startingPoints, SpiderObserver listener) {
        this(results, config, startingPoints, new StringPool(), listener);
    }

    @Override
    public final String toString() {
        return "SpiderStartData [siteURL=" + this.siteUrls.toString() + ", spiderConfig=" + this.config + "]";
    }
}
