/*
 * Holds what a SERP reading run needs. That is the ResultsManager the records go into, the config,
 * the raw list of lines and the observer told about progress and idle. ReadingSerpDataState reads
 * each list element as a SerpFileLine.
 */
package seo.spider.spider;

import java.util.List;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;

public final class SerpData {
    ResultsManager results;
    private SpiderConfig config;
    List lines;
    SpiderObserver serpListener;

    public SerpData(ResultsManager results, SpiderConfig config, List serpLines, SpiderObserver listener) {
        this.results = results;
        this.config = config;
        this.lines = serpLines;
        this.serpListener = listener;
    }

    @Override
    public final String toString() {
        // Reports only the line count and config; a null lines list makes this throw.
        return "SpiderSERPData [SERPFileLines size =" + this.lines.size() + ", spiderConfig=" + this.config + "]";
    }
}
