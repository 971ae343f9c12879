/*
 * Exposes only the first sheet of an Excel workbook as a GridFile. The whole workbook is loaded in
 * the constructor, and every row after that comes from memory. Rows up to the sheet's last row
 * number are wrapped even when blank, so gaps in the sheet do not end reading early.
 */
package seo.spider.sheet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelGridFile implements GridFile {

	private final static Logger logger = Logger.getLogger( ExcelGridFile.class.getName() );

	private FileInputStream stream;
	private Sheet sheet;


	@SneakyThrows
	public ExcelGridFile(File file) {
		stream = new FileInputStream(file);
		try {
			Workbook workbook = WorkbookFactory.create(stream);
			sheet = workbook.getSheetAt(0);
		} catch (Exception ex) {
			close();
			throw ex;
		}
	}

	@Override
	public final GridRow getRow(int rowIndex) {
		ExcelGridRow row = null;
		if(rowIndex <= sheet.getLastRowNum()){
			// getRow may return null for a blank row; ExcelGridRow then answers null for every
			// cell.
			row = new ExcelGridRow(sheet.getRow(rowIndex));
		}
		return row;
	}

	/**
	 * close the underlying file stream
	 */
	@Override
	public final void close(){
		try{
			stream.close();
		}
		catch(IOException ex){
			logger.warn("Exception when closing file " + ex.toString(), ex);
		}
	}


}
