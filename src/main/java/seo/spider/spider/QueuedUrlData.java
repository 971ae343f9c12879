/*
 * Pairs a SpiderURL with the root string it was discovered from; both fields are final and set
 * only by the constructor.
 */
package seo.spider.spider;

import seo.spider.data.SpiderURL;

/**
 * Utility class used to hold a SpiderURL with the root used for discovery.
 */
public final class QueuedUrlData {
    public QueuedUrlData(SpiderURL spiderUrl, String root) {
        super();
        this.spiderUrl = spiderUrl;
        this.root = root;
    }

    final SpiderURL spiderUrl;
    final String root;

    @Override
    public final String toString() {
        return "QueuedURLData [mSpiderURL=" + spiderUrl + ", mRoot=" + root
                + "]";
    }

}
