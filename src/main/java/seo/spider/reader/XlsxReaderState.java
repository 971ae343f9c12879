/*
 * Read position for an .xlsx list: the shared strings table with its next index, or a cell reader
 * used when no strings exist.
 */
package seo.spider.reader;

import java.io.File;

import org.apache.poi.xssf.model.SharedStringsTable;

public final class XlsxReaderState {

	File file;
	SharedStringsTable sharedStrings;
	int index;
	GridCellReader cellReader;

	public XlsxReaderState(final File file) {
		this.file = file;
		this.sharedStrings = null;
		this.index = 0;
		this.cellReader = null;
	}
	
}
