/*
 * A BaseReport, built from a guid and display name, that is always exportable.
 */
package seo.spider.reports;

public final class SortableReport extends BaseReport {

	public SortableReport(String guid, String displayName) {
		super(guid, displayName);
	}

	@Override
	public final boolean isExportable() {
		return true;
	}

}
