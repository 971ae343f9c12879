/*
 * Integer column labelled Level showing the value the record returns from getLevel.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class LevelColumnData extends ColumnData {
	public LevelColumnData(final int index) {
		super(index, "Level", 50);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getLevel();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
