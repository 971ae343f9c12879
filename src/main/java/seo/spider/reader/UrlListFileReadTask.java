/*
 * Reads every URL from a file through a UrlListReader on a worker thread, appending each one to
 * the UrlListFileReader's list and passing it to its consumer. The outcome decides what the
 * consumer receives. On success it gets acceptCount with the total. On a user cancel or an
 * exception it gets a report message, and the list is cleared. Whatever the outcome, the task then
 * closes whichever source the UrlListReader holds and calls finish.
 */
package seo.spider.reader;

import java.io.File;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

public final class UrlListFileReadTask implements Runnable {

	private File file;
	private UrlListFileReaderConfig config;
	private UrlListFileReader reader;





	public UrlListFileReadTask(UrlListFileReader reader, File file, UrlListFileReaderConfig config) {
		this.reader = reader;
		this.file = file;
		this.config = config;
	}



	@Override
	public final void run() {
		UrlListReader urlListReader;
		String msg;
		String url;
		boolean success;
		StopWatch clock;
		StopWatchResult result;

		UrlListFileReader.logger.info("Reading all urls from file " + file.toString() + " config " + config);

		// clear progress values
		reader.listener.begin();

		// start the stop watch
		clock = new StopWatch();
		// The stop watch is started by setting its start time directly.
		clock.mStartTime = System.currentTimeMillis();

		urlListReader = new UrlListReader(file, config);
		success = true;
		try{

			// do all the reading here
			do{
				url = urlListReader.nextUrl();
				if(url != null){
					reader.urls.add(url);
					reader.listener.accept(url);
				}
			}
			while(url != null && !reader.cancelled);
		}
		catch(Exception ex){
			// The failure path sends report but not acceptCount, and the list is emptied.
			success = false;
			result = clock.getResult();
			msg = "File reading failed " + ex.getMessage() + ", load time " + result.toString();
			UrlListFileReader.logger.warn(msg);
			reader.listener.report(msg);
			reader.urls.clear();
		}


		if(success){
			if(reader.cancelled){
				result = clock.getResult();
				msg = "File reading canceled by user after " + result.toString();
				UrlListFileReader.logger.info(msg);
				reader.listener.report("User canceled url list reading");
				reader.urls.clear();
			}
			else{
				reader.listener.acceptCount(reader.urls.size());
				result = clock.getResult();
				UrlListFileReader.logger.info("Loaded file, found " + reader.urls.size() + " urls, load time " + result.toString());
			}
		}

		// close any open files and cleanup
		if(urlListReader.textFile != null){
			urlListReader.closeTextFile();
		}
		else if(urlListReader.siteMap != null){
			urlListReader.closeSiteMap();
		}
		else if(urlListReader.spreadsheet != null){
			if(urlListReader.spreadsheet.cellReader != null){
				urlListReader.spreadsheet.cellReader.close();
				// Nulled so that the closed cell reader is not used again.
				urlListReader.spreadsheet.cellReader = null;
			}
		}
		else if(urlListReader.gridReader != null){
			urlListReader.gridReader.close();
		}
		urlListReader.finish();
	}


}
