/*
 * Chooses a GridFile implementation from the file name's suffix, which is matched
 * case-sensitively. ".csv" files are read with a comma separator and the given encoding; ".xls"
 * and ".xlsx" files ignore the encoding. Any other suffix logs a warning and returns null, so
 * callers must check.
 */
package seo.spider.sheet;

import java.io.File;

import org.apache.log4j.Logger;

public class GridFileFactory {

	private final static Logger logger = Logger.getLogger( GridFileFactory.class.getName() );


	private GridFileFactory(){
		// do nothing
	}


	public static GridFile open(File file, String encoding){
		GridFile sheet = null;
		String filename = file.toString();



		if (filename.endsWith(".csv")) {
			sheet = new CsvGridFile(file, encoding, ',');
		}
		else if(filename.endsWith(".xls") || filename.endsWith(".xlsx")){
			sheet = new ExcelGridFile(file);
		}
		else{
			logger.warn("Unknow file suffix, unable to read file: " + filename);
		}

		return sheet;
	}


}
