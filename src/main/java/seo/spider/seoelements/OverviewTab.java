/*
 * Base for overview tabs that keep one named URL list per filter name. Subclasses route crawled
 * URLs into their lists through process. The base builds truncated display names and labels, and
 * removes a URL from every list through getList before calling the onRemoved hook.
 */
package seo.spider.seoelements;

import java.util.Iterator;
import java.util.List;

import seo.spider.data.Image;
import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;

public abstract class OverviewTab {

	/**
	 * Array order fixes the index used by getListAt and getDisplayLabel.
	 */
	public String[] filterNames;

	public OverviewTab(String[] filterNames) {
		this.filterNames = filterNames;
	}

	// Display names, truncated to 80 characters
	public final String[] getDisplayNames() {
		String[] displayNames = new String[filterNames.length];
		for (int i = 0; i < filterNames.length; i++) {
			String name = getDisplayName(filterNames[i]);
			// A 90-character name becomes its first 80 characters plus "...", 83 characters in
			// all.
			if (name.length() > 80) {
				name = name.substring(0, 80) + "...";
			}
			displayNames[i] = name;
		}
		return displayNames;
	}

	protected final String decorate(String name) {
		return (getTitle() + " - " + name);
	}

	public String getLabel(int index) {
		return getDisplayLabel(index);
	}

	/**
	 * Recomputes all display names in order to pick one; index must lie within filterNames.
	 */
	public final String getDisplayLabel(int index) {
		String[] displayNames = getDisplayNames();
		return decorate(displayNames[index]);
	}

	public String getDisplayName(String filterName) {
		return filterName;
	}

	public void processImage(Image im) {
	}

	/**
	 * Returns true for an empty list and stops at the first non-empty string.
	 */
	protected static boolean allStringsEmpty(List strings) {
		boolean rc = true;
		Iterator i = strings.iterator();
		while (i.hasNext()) {
			if (((String) i.next()).length() > 0) {
				rc = false;
				break;
			}
		}
		return rc;
	}

	/**
	 * Applies the same rule to Meta content.
	 */
	protected static boolean allMetaEmpty(List metas) {
		boolean rc = true;
		Iterator i = metas.iterator();
		while (i.hasNext()) {
			if (((Meta) i.next()).mContent.length() > 0) {
				rc = false;
				break;
			}
		}
		return rc;
	}
	
	public abstract String getTitle();

	public abstract OverviewChartData getChartData();

	public final SpiderURLList getListAt(int index) {
		return getList(filterNames[index]);
	}

	public abstract SpiderURLList getList(String filterName);
	
	public abstract boolean matches(SpiderURL url);

	public abstract void process(SpiderURL url, boolean firstOccurrenceFlag);

	/**
	 * Every filter name must map to a non-null list or the loop fails; ProtocolTab and
	 * ResponseCodeTab override this method.
	 */
	public void removeUrl(SpiderURL url) {
		if (this.matches(url)) {
			for (String filterName : filterNames) {
				this.getList(filterName).removeUrl(url);
			}
			onRemoved(url);
		}
	}

	protected void onRemoved(SpiderURL url) {
	}

	public abstract void clear();

	public abstract int getCount(String filterName);

	public abstract String getSummary(String filterName);
	
	@Override
	public String toString() {
		return getTitle();
	}
	
	
}
