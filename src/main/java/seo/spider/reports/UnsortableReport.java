/*
 * A BaseReport, built from a guid and display name, that is never exportable.
 */
package seo.spider.reports;

public final class UnsortableReport extends BaseReport {

	public UnsortableReport(String guid, String displayName) {
		super(guid, displayName);
	}

	@Override
	public final boolean isExportable() {
		return false;
	}

}
