/*
 * A BaseReport, built from a tab name and filter name, that writes the inlinks of its URLs.
 */
package seo.spider.reports;

public final class SortableReport extends BaseReport {

	public SortableReport(String guid, String displayName) {
		super(guid, displayName);
	}

	@Override
	public final boolean includesInlinkSources() {
		return true;
	}

}
