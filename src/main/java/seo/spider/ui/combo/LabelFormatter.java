/*
 * Turns a value into the text shown for it in a list.
 */
package seo.spider.ui.combo;

public abstract interface LabelFormatter {
	public abstract String format(Object paramObject);
}
