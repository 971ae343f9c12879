/*
 * Integer column labelled Outlinks whose cell is the size of the record's internal outbound links
 * list.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class OutlinksColumnData extends ColumnData {
	public OutlinksColumnData(final int index) {
		super(index, "Outlinks", 75);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getInternalOutboundLinks().size();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
