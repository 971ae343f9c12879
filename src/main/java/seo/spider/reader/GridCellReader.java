/*
 * Turns a GridFile into a flat stream of cell values read row by row, left to right. Within a row,
 * the first null cell moves reading to the next row's first cell. Example: rows [a, b] and [c]
 * give a, b, c and then null. The reader keeps only the current row and its position, and each row
 * is fetched from the source by index.
 */
package seo.spider.reader;

import seo.spider.sheet.GridFile;
import seo.spider.sheet.GridRow;

public final class GridCellReader {

	private final GridFile source;
	private GridRow row;
	/**
	 * Zero-based index of the current row in the source.
	 */
	private int rowIndex;
	/**
	 * Zero-based index of the next cell to return from the current row.
	 */
	private int colIndex;




	public GridCellReader(GridFile source) {
		this.source = source;
		row = null;
		rowIndex = 0;
		colIndex = 0;
	}




	public final String nextValue(){
		String ret = null;

		if(row == null){
			// Fetched lazily, so the first call reads row 0.
			row = source.getRow(rowIndex);
		}

		if(row != null){
			ret = row.getCell(colIndex);
			if(ret == null){
				rowIndex++;
				colIndex = 0;
				row = source.getRow(rowIndex);
				if(row == null){
					// Returns null past the last row; later calls keep asking the source for the
					// same missing row.
					return ret;
				}
				else{
					ret = row.getCell(colIndex);
				}
			}
			colIndex++;
		}

		return ret;
	}


	public final void close(){
		source.close();
	}


	@Override
	public final String toString(){
		return "GridFileCellReader [mRowIndex=" + rowIndex + ", mColIndex="
				+ colIndex + "]";
	}


}
