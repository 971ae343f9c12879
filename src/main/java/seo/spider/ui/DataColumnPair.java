/*
 * Holds a UrlRecord and its ColumnData together in two package-visible fields.
 */
package seo.spider.ui;

import seo.spider.columndata.ColumnData;
import seo.spider.data.UrlRecord;

public final class DataColumnPair {

    UrlRecord first;
    ColumnData second;

    public DataColumnPair(UrlRecord first, ColumnData second) {
        this.first = first;
        this.second = second;
    }
}
