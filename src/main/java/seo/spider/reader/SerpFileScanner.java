/*
 * Holds the per-file state that SerpReadTask drives: the open sheet, the one-based positions of
 * the url, title and description columns, the current one-based row number and a message log.
 * scanHeadings must run before any data row is read. It searches the top-left 10 by 10 cells for a
 * single row holding all three headings. The static helpers convert one-based columns to cell
 * lookups and normalize urls.
 */
package seo.spider.reader;

import java.io.File;
import java.net.MalformedURLException;

import org.apache.log4j.Logger;

import seo.spider.sheet.GridFile;
import seo.spider.sheet.GridRow;
import seo.spider.spider.UrlNormalizer;

/**
 * Helper class for reading from SERP files
 *
 */
public class SerpFileScanner {

	final static Logger logger = Logger.getLogger( SerpFileScanner.class.getName() );


	final File file;
	final String encoding;

	/**
	 * Column fields are one-based; 0 means not yet found.
	 */
	int urlColumn;
	int titleColumn;
	int descriptionColumn;
	/**
	 * One-based; SerpReadTask subtracts one before calling getRow.
	 */
	int rowNumber;
	boolean scanned;
	/**
	 * True only when all three headings were found on the same row.
	 */
	boolean found;
	GridFile sheet;
	StringBuilder log;




	public SerpFileScanner(File file, String encoding) {
		this.file = file;
		this.encoding = encoding;
		resetColumns();
		this.rowNumber = 0;
		this.scanned = false;
		this.found = false;
		this.sheet = null;
		resetLog();
	}


	void resetLog(){
		// Called at the start of each read pass, so the log holds only that pass's messages.
		log = new StringBuilder();
	}


	static String cellValue(GridRow row, int column){
		String ret = "";
		// Columns are one-based, so url column 2 reads cell index 1.
		String cell = row.getCell(column - 1);
		if(cell != null){
			// A missing cell becomes an empty string, so title and description are never null.
			ret = cell;
		}
		return ret;
	}


	/**
	 * normalize a url, and return null if it is invalid
	 */
	static String normalizeUrl(String url){
		String ret = null;
		try {
			// A MalformedURLException is swallowed and null is returned, which the read task
			// treats as the end of the data.
			ret = UrlNormalizer.canonicalize(url);
		}
		catch (MalformedURLException e) {
			// ok
		}
		return ret;
	}


	void closeSheet(){
		if(sheet != null){
			sheet.close();
			// Nulled so that a second call does nothing.
			sheet = null;
		}
	}


	void log(String msg){
		logger.info(msg);

		// The separator goes only between messages, so the log has no leading or trailing newline.
		if(log.length() > 0){
			log.append("\n");
		}
		log.append(msg);
	}


	/**
	 * Leaves rowNumber on the heading row when found. Otherwise it ends one past the last row
	 * tried: 11 after ten rows, or earlier if the sheet is shorter.
	 */
	void scanHeadings(GridFile sheet){

		// find the column headings
		rowNumber = 1;
		GridRow row = sheet.getRow(rowNumber - 1);
		while(row != null && rowNumber <= 10) {
			logger.debug("Scanning row " + rowNumber);
			scanRow(row);

			if(found){
				break;
			}

			// Columns are cleared between rows, so headings spread across different rows never
			// combine into a match.
			resetColumns();
			rowNumber++;
			row = sheet.getRow(rowNumber - 1);
		}

		logger.debug("Row scanning complete, last row number was " + rowNumber);
	}


	/**
	 * Stops at the first null cell, after column 10, or as soon as all three headings are set. A
	 * repeated heading replaces the column recorded earlier.
	 */
	private void scanRow(GridRow row){
		int col = 1;
		String cell = row.getCell(col - 1);
		while(cell != null && col <= 10){
			// Trimmed and then compared case-insensitively. Example: " URL ", "Page Title", "meta
			// description" set columns 1, 2 and 3, and found becomes true at column 3.
			String heading = cell.trim();

			logger.debug("row " + rowNumber + " column " + col + " - " + heading);

			if(heading.equalsIgnoreCase("url")){
				urlColumn = col;
				logger.info("Found suitable heading for url (" + heading + ") at row " + rowNumber + " column " + col);
			}
			else if(heading.equalsIgnoreCase("title") || heading.equalsIgnoreCase("page title")){
				titleColumn = col;
				logger.info("Found suitable heading for title (" + heading + ") at row " + rowNumber + " column " + col);
			}
			else if(heading.equalsIgnoreCase("description") || heading.equalsIgnoreCase("meta description")){
				descriptionColumn = col;
				logger.info("Found heading for meta description (" + heading + ") at row " + rowNumber + " column " + col);
			}
			// break out of the loop once all columns are found
			found = urlColumn != 0 && titleColumn != 0 && descriptionColumn != 0;
			if(found){
				break;
			}

			col++;
			cell = row.getCell(col - 1);
		}
	}


	private void resetColumns(){
		urlColumn = 0;
		titleColumn = 0;
		descriptionColumn = 0;
	}




}
