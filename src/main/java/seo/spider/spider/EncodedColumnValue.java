/*
 * Holds a string that has been run once through ColumnDataUtils.fixPermissionMessage at
 * construction; EncodedColumnValueTask passes it to the observer's onStatus.
 */
package seo.spider.spider;

import seo.spider.columndata.ColumnDataUtils;

public final class EncodedColumnValue {
    public final String value;

    public EncodedColumnValue(String value) {
        this.value = ColumnDataUtils.fixPermissionMessage(value);
    }
}
