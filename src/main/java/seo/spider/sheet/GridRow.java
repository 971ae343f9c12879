/*
 * Callers read cells by zero-based index, and a null result marks the end of the row.
 */
package seo.spider.sheet;

/**
 * <p>This interfaces represents the basic requirements for a row of CSV / spreadsheet cells of text
 *  as used by the SERP file import class.
 * </p>
 *
 */
public interface GridRow {

	String getCell(int index);

}
