/*
 * Parses a block of text into URLs on a worker thread. It collects every URL into a local list
 * first, then publishes that list to the UrlListStringReader in one assignment. After that it
 * passes each URL to the consumer and ends with acceptCount. Two stop watches are used: the inner
 * one times only the parsing, the outer one the whole run.
 */
package seo.spider.reader;

import java.util.ArrayList;
import java.util.List;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

public final class UrlListStringReadTask implements Runnable {

	private String text;
	private UrlListStringReader reader;






	public UrlListStringReadTask(UrlListStringReader reader, String text) {
		this.reader = reader;
		this.text = text;
	}



	@Override
	public final void run() {
		TextUrlReader urlListReader;
		String url;
		List<String> urls;

		UrlListStringReader.logger.info("Reading all urls from file url list string");

		// clear progress values
		reader.listener.begin();

		// start the stop watch
		StopWatch clock = new StopWatch();
		clock.mStartTime = System.currentTimeMillis();

		urlListReader = new TextUrlReader(text);

		// load all urls into a local reference
		{
			TextUrlReader.logger.info("Loading url list from a string");
			StopWatchResult result;
			urls = new ArrayList<String>();
			StopWatch watch = new StopWatch();
			watch.mStartTime = System.currentTimeMillis();

			// nextUrl returns null at the end of the text, which ends the loop.
			while((url = urlListReader.nextUrl()) != null){
				urls.add(url);
			}

			result = watch.getResult();
			TextUrlReader.logger.info("Loaded file, found " + urls.size() + " urls, load time " + result.toString());

			// close the reader to save memory
			urlListReader.scanner.close();
			// Nulled after close so the scanner can be reclaimed while the reader object lives on.
			urlListReader.scanner = null;

			// merge in results from the read urls
			reader.urls = urls;

			for(String urlString : reader.urls){
				reader.listener.accept(urlString);
			}
		}

		reader.listener.acceptCount(reader.urls.size());

		StopWatchResult result = clock.getResult();
		UrlListStringReader.logger.info("Parsed url list string, found " + reader.urls.size() + " urls, load time " + result.toString());
	}


}
