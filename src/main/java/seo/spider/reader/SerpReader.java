/*
 * Holds the shared state between a SERP file read running on its background thread and the code
 * that starts or cancels it: the executor, the growing result list and the cancel flag.
 */
package seo.spider.reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import seo.spider.util.NamedThreadFactory;

/**
 * <p>The class holds the list of SERP file lines which were read by a {@link SerpReadTask}.
 * 	An instance of this class is required to cancel the reading process with {@link #cancel()}
 * </p>
 *
 *
 */
public final class SerpReader {

	/**
	 * used to load files in the background
	 */
	public final ExecutorService executor;

	/**
	 * list of SERP result items loaded from the SERP import file
	 */
	public List<SerpFileLine> results;

	/**
	 * used to cancel an import
	 */
	public volatile boolean cancelled;






	public SerpReader() {
		// A single thread runs submitted read tasks one after another, in submission order.
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SERPFileReader"));
		// Synchronized because the task thread adds lines while other threads may read or clear
		// the list.
		results = Collections.synchronizedList(new ArrayList<SerpFileLine>());
		cancelled = false;
	}




	/**
	 * <p>Cancels reading by clearing the results list and setting a flag that the read task checks
	 * 	after each line.
	 * </p>
	 */
	public final void cancel(){
		cancelled = true;
		// SerpReadTask also clears the list once it sees the flag, which removes any line it added
		// after this clear.
		results.clear();

	}

}
