/*
 * Bundles the crawl file, results manager, config and observer that
 * SpiderReadingStateFromDiskState reads from and reports to while loading.
 */
package seo.spider.spider;

import java.io.File;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsManager;

/**
 * Data used to load spider state from disk
 */
public final class SpiderReadFromDiskData {
	File file; ResultsManager results; SpiderConfig config; SpiderObserver observer;

	public SpiderReadFromDiskData(File file, ResultsManager results, SpiderConfig config, SpiderObserver observer) {
		super();
		this.file = file;
		this.results = results;
		this.config = config;
		this.observer = observer;
	}

	@Override
	final public String toString() {
		// The file itself is left out of this text.
		return "SpiderReadFromDiskData [mResults=" + results + ", mSpiderConfig=" + config + ", mObserver=" + observer + "]";
	}

	
}
