/*
 * Integer column whose cell is the size of the record's external outbound links list.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

final public class ExternalOutlinksColumnData extends ColumnData {
	public ExternalOutlinksColumnData(final int index) {
		super(24, "External Outlinks", 120);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getExternalOutboundLinks().size();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}
}
