/*
 * Wraps one parsed CSV line so its cells can be read by zero-based index; an index past the last
 * cell, or a null line, yields null.
 */
package seo.spider.sheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CsvGridRow implements GridRow {

	private List<String> cells;


	public CsvGridRow(String[] cells) {
		this.cells = new ArrayList<String>();

		if(cells != null){
			// Arrays.asList gives a fixed-size view over the parser's array rather than a copy.
			List<String> list = Arrays.asList(cells);
			this.cells = list;
		}

	}


	@Override
	public final String getCell(int index) {
		String ret = null;

		if(index < cells.size()){
			ret = cells.get(index);
		}


		return ret;
	}

}
