/*
 * Report failure message, passed through ColumnDataUtils.fixPermissionMessage before it is stored.
 */
package seo.spider.reports;

import seo.spider.columndata.ColumnDataUtils;

public final class ReportError {

	public final String message;

	public ReportError(final String message) {
		
		this.message = ColumnDataUtils.fixPermissionMessage(message);
		
	}
}
