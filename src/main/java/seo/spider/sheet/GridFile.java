/*
 * Zero-based random access to the rows of a CSV or Excel file; the implementations shown return
 * null past the last row.
 */
package seo.spider.sheet;

public interface GridFile {

	public GridRow getRow(int rowNumber);

	public void close();
}
