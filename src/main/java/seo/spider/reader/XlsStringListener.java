/*
 * Receives every record of an .xls workbook from the HSSF event API and keeps only the shared
 * string table; UrlListReader walks that table using index as its read position.
 */
package seo.spider.reader;

import java.io.File;

import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;

/**
 * Keeps the shared string table of an .xls workbook.
 */
public final class XlsStringListener implements HSSFListener {

	File file;
	SSTRecord sstRecord;
	int index;

	public XlsStringListener(final File file) {
		this.file = file;
		this.sstRecord = null;
		this.index = 0;
	}

	@Override
	public final void processRecord(Record record) {
		switch (record.getSid()) {
			case SSTRecord.sid: {
				this.sstRecord = (SSTRecord) record;
				break;
			}
		}
	}
}
