/*
 * Integer column whose cell is the size of the record's getMediaLinks list, labelled IMG Inlinks
 * at width 75.
 */
package seo.spider.columndata;

import seo.spider.data.UrlRecord;

/**
 * Column 3 - Media inbound links count.
 *
 */
final public class ImgInlinksColumnData extends ColumnData {

	public ImgInlinksColumnData(final int index) {
		super(3, "IMG Inlinks", 75);
	}

	@Override
	final public Object getValue(final UrlRecord rec) {
		return rec.getMediaLinks().size();
	}
	
	@Override
	final public Class<?> getValueClass() {
		return Integer.class;
	}

}
