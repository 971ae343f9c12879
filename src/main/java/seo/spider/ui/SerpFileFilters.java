/*
 * Builds the file filters offered when a SERP file is uploaded, CSV, Windows CSV, XLS and XLSX in
 * that order, and installs them on a chooser. It then selects the one whose description was last
 * stored under ui.serp_mode_format, or "csv" when nothing is stored. SerpUploadPanel writes that
 * key after each approved selection.
 */
package seo.spider.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import seo.spider.columndata.ColumnDataUtils;

public final class SerpFileFilters 
{
	/**
	 * Package-private so SerpUploadPanel can write the chosen format back through the same store.
	 */
	UIConfigStore settings;
	private List fileFilters;
	
	public SerpFileFilters(UIConfigStore settings)
	{
		this.settings = settings;
		this.fileFilters = new LinkedList();
		this.fileFilters.add(ColumnDataUtils.createCsvFilter());
		this.fileFilters.add(ColumnDataUtils.createWindowsCsvFilter());
		this.fileFilters.add(ColumnDataUtils.createXlsFilter());
		this.fileFilters.add(ColumnDataUtils.createXlsxFilter());
	}
	
	public final void configureChooser(CheckedFileChooser chooser)
	{
		// Each call adds every filter again, so it is meant for a chooser that has just been
		// created, as SerpUploadPanel does.
		Iterator itr = this.fileFilters.iterator();
		while (itr.hasNext())
		{
			chooser.addChoosableFileFilter((FileFilter) itr.next());
		}
		ColumnDataUtils.selectFilterByDescription(chooser,
			this.settings.mConfig.getString("ui.serp_mode_format", "csv"));
	}
}
