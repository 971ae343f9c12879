/*
 * Reads a delimited text file as a forward-only sequence of rows while still offering random
 * access by zero-based row index. A CSVReader streams the rows, and rowIndex counts how many rows
 * it has consumed. A request for a later row skips ahead. A request for an earlier row closes and
 * reopens the file and reads forward again. Any leading byte order mark is skipped on every open,
 * so the first cell never starts with it.
 */
package seo.spider.sheet;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

import seo.spider.reader.BomInputStream;

public class CsvGridFile implements GridFile {

	private final static Logger logger = Logger.getLogger( CsvGridFile.class.getName() );

	private final String charset;
	private final char separator;
	/**
	 * Kept so the file can be reopened when an earlier row is requested.
	 */
	private File file;

	/**
	 * Count of rows consumed since the last open, which is also the zero-based index of the row
	 * the next readNext call returns.
	 */
	private int rowIndex;
	/**
	 * Replaced on every open; close closes only the current instance.
	 */
	private CSVReader reader;




	/**
	 * Opens the file straight away, so a missing file fails here: SneakyThrows rethrows the
	 * checked exception from open unchecked.
	 */
	public CsvGridFile(File file, String charset, char separator) {
		this.charset = charset;
		this.separator = separator;
		this.file = file;
		open();
	}



	@Override
	public final GridRow getRow(int index) {
		CsvGridRow row = null;
		try{
			// Example: after getRow(2) on a fresh file, rowIndex is 3, so getRow(3) reads one row
			// while getRow(1) reopens the file.
			logger.debug("At row " + rowIndex + " moving to row " + index);
			// if the index is less than the last row number, then it is easiest to just close the file
			// and start reading again
			if(index < rowIndex){
				close();
				open();
			}

			// read up to the required row number
			while(rowIndex < index){
				String[] cells = readNextRow();
				if(cells == null){
					break;
				}
			}

			// read the required row
			String[] cells = readNextRow();
			if(cells != null){
				row = new CsvGridRow(cells);
			}

		}
		catch(IOException ex){
			// Read errors are not rethrown: the caller gets null, the same as end of file.
			logger.warn("Unable to move to row " + index + ", terminating read on file " + file.toString(), ex);
		}
		return row;
	}



	@Override
	public final void close() {
		try{
			reader.close();
		}
		catch(IOException ex){
			logger.warn("Failed to close data input stream for file " + file.toString() + " " + ex.toString());
		}
	}



	@SneakyThrows
	private void open(){
		rowIndex = 0;
		FileInputStream fstream = new FileInputStream(file);

		// find a bom and use the skip method to discard it
		BomInputStream bstream = new BomInputStream(fstream);
		logger.info("Reading file as " + charset + ", file has bom: " + bstream.bom.toString());
		bstream.skipBom();

		// Get the object of DataInputStream
		DataInputStream in = new DataInputStream(bstream);
		BufferedReader buffer = new BufferedReader(new InputStreamReader(in, charset));

		reader = new CSVReader(buffer, separator);
	}


	private String[] readNextRow() throws IOException{
		String[] cells = reader.readNext();
		// Counts even a null (end of file) read, so rowIndex can pass the last real row.
		rowIndex++;
		return cells;
	}


}
