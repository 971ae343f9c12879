/*
 * Saves export preferences once a report finishes: the output path becomes the open/save directory
 * and a non-empty format is stored under "ui.export_format". Status and error callbacks do
 * nothing, so a failed export changes no settings.
 */
package seo.spider.ui;

import seo.spider.reports.ReportError;
import seo.spider.reports.ReportListener;
import seo.spider.spider.StateStoreUpdateData;

public final class ExportReportListener implements ReportListener 
{
	private final UIConfigStore 	controller;
	private final String			filePath;
	private final String			exportFormat;
	
	public ExportReportListener(UIConfigStore controller, String exportFilePath, String exportFormat)
	{
		this.controller = controller;
		filePath = exportFilePath;
		this.exportFormat = exportFormat;
	}
	public void onStatus(StateStoreUpdateData status)
	{
	}
	public final void onComplete()
	{
		controller.setOpenSaveDir(filePath);
		if (!exportFormat.isEmpty())
			controller.mConfig.setString("ui.export_format", exportFormat);
	}
	public void onError(ReportError error)
	{
	}
}
