/*
 * A BaseReport, built from a tab name and filter name, that writes the outbound links of its URLs.
 */
package seo.spider.reports;

public final class UnsortableReport extends BaseReport {

	public UnsortableReport(String guid, String displayName) {
		super(guid, displayName);
	}

	@Override
	public final boolean includesInlinkSources() {
		return false;
	}

}
