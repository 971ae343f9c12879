/*
 * Integer column labelled Inlinks whose cell is the size of the list that the record's getIframes
 * returns.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

/**
 * Inbound links count.
 *
 */
final public class InlinksColumnData extends ColumnData {
	
	public InlinksColumnData(final int index) {
		super(index, "Inlinks", 75);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getIframes().size();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
