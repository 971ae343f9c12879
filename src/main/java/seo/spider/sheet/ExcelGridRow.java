/*
 * Adapts a POI row to GridRow: text cells give their string, and any cell whose value cannot be
 * read as a string gives an empty string.
 */
package seo.spider.sheet;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public final class ExcelGridRow implements GridRow {

	private Row row;

	/**
	 * construct a new GridRow wrapping a POI Row
	 * @param row the POI row, may be null
	 */
	public ExcelGridRow(Row row) {
		this.row = row;
	}

	@Override
	public final String getCell(int index) {
		String ret = null;
		Cell cell;

		// A null row, an index past the last cell number or an absent cell all yield null, which
		// callers treat as the end of the row.
		if(row != null && index <= row.getLastCellNum() && (cell = row.getCell(index)) != null){
			try{
				ret = cell.getStringCellValue();
			}
			catch(Exception ex){
				// Non-text cells, such as numeric ones, become empty rather than null so that they
				// do not stop a scan across the row.
				ret = "";
			}
		}

		return ret;
	}

}
