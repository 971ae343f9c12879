/*
 * Runs the SERP import on a worker thread. A SerpFileScanner first finds a heading row that holds
 * url, title and description columns. The task then reads data rows below it into the SerpReader's
 * results until it meets an invalid url, the end of the sheet or a cancel. The scanner's log is
 * rebuilt on every pass through the loop. So the first onMessage carries the heading search
 * report, and the last one carries the message from the final pass.
 */
package seo.spider.reader;

import java.io.File;

import seo.spider.sheet.GridFileFactory;
import seo.spider.sheet.GridRow;

/**
 * A runnable class that may be submitted to a thread pool for execution.
 * It reads the lines of a SERP file into the results of a {@link SerpReader}.
 *
 */
public final class SerpReadTask implements Runnable {

	private File file;
	private String encoding;
	private ReadListener listener;
	private SerpReader reader;





	public SerpReadTask(SerpReader reader, File file, String encoding, ReadListener listener) {
		this.reader = reader;
		this.file = file;
		this.encoding = encoding;
		this.listener = listener;
	}



	@Override
	public final void run() {
		SerpFileLine line;
		boolean firstMessage = true;
		SerpFileScanner scanner = new SerpFileScanner(file, encoding);

		try{
			// The ReadListener callbacks are made in order: onStart once, messages while reading,
			// then onCount once, even after an exception.
			listener.onStart();

			while(true){
				scanner.resetLog();
				line = null;

				// open the file on the first pass
				if(scanner.sheet == null){
					scanner.sheet = GridFileFactory.open(scanner.file, scanner.encoding);
				}

				// find the heading row before reading any data
				if(!scanner.scanned){
					scanner.scanned = true;
					scanner.log("Searching for Url, Title and Description columns in file " + scanner.file.toString());
					scanner.log("");
					// Leaves rowNumber on the one-based heading row when found.
					scanner.scanHeadings(scanner.sheet);
					if(scanner.found){
						scanner.log("Found row containing all required column headings on row " + scanner.rowNumber);
						// Example: headings on row 3 make row 4 the first data row, fetched as
						// zero-based index 3.
						scanner.rowNumber++;
						scanner.log("Will start reading data from row " + scanner.rowNumber + " until the Url column returns an invalid url or end of file");
						scanner.log("Url is column: " + scanner.urlColumn + ", Title is column: " + scanner.titleColumn + " Meta Description is column: " + scanner.descriptionColumn);
					}
					else{
						scanner.log("Unable to find suitable column headings after scanning the first 10 columns in the first 10 rows");
						scanner.log("");
						scanner.log("The Url column must be called 'url'");
						scanner.log("The Title column must be called 'title' or 'page title'");
						scanner.log("The Description column must be called 'description' or 'meta description'");
						scanner.log("Note: Matches are case insensitive");
						scanner.closeSheet();
					}
				}

				// read the next data row
				if(scanner.scanned && scanner.found){
					// rowNumber is one-based, so one is subtracted to get the GridFile index.
					GridRow row = scanner.sheet.getRow(scanner.rowNumber - 1);
					if(row != null){
						String rawUrl = SerpFileScanner.cellValue(row, scanner.urlColumn);
						// A url that does not normalize is taken as the end of the data rather
						// than skipped.
						String url = SerpFileScanner.normalizeUrl(rawUrl);
						String title = SerpFileScanner.cellValue(row, scanner.titleColumn);
						String description = SerpFileScanner.cellValue(row, scanner.descriptionColumn);
						if(url != null){
							line = new SerpFileLine(url, title, description);
							SerpFileScanner.logger.debug("row " + scanner.rowNumber + ", read " + line);
						}
						else{
							scanner.log("url '" + rawUrl + "' on row " + scanner.rowNumber + " invalid, assuming end of data set");
							scanner.closeSheet();
						}
						scanner.rowNumber++;
					}
					else{
						scanner.log("Reached the end of the sheet on row " + scanner.rowNumber);
						scanner.closeSheet();
					}
				}

				// A null line covers every way reading ends: headings not found, an invalid url or
				// the end of the sheet.
				if(line == null){
					break;
				}

				reader.results.add(line);

				// report the scan log on the 1st read
				if(firstMessage){
					listener.onMessage(scanner.log.toString());
					firstMessage = false;
				}

				// Checked after the add, so a cancel removes that line too and onCount then
				// reports 0.
				if(reader.cancelled){
					listener.onMessage("User canceled SERP file reading. All data read so far will be cleared.");
					reader.results.clear();
					scanner.closeSheet();
					break;
				}
			}


			listener.onMessage(scanner.log.toString());
			listener.onCount(reader.results.size());
		}
		catch(Exception ex){
			scanner.closeSheet();
			scanner.log("Error reading SERP file, reading stopped on row " + scanner.rowNumber + ": " + ex);
			listener.onMessage(scanner.log.toString());
			listener.onCount(reader.results.size());
		}
	}



}
