package seo.spider.seoelements;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable state of the Custom tab, saved and opened with a crawl: the result list of each
 * custom filter keyed by its name, and the number of pages scanned.
 */
public class CustomSEOElementPersistableState implements Serializable {
	private static final long serialVersionUID = 1L;

	public Map mMap = new HashMap();
	public int mAllCount;
}
