/*
 * Holds the shared state for loading a URL list file in the background. UrlListFileReadTask runs
 * on this object's executor, appends each URL to urls and forwards it to listener. Another thread
 * can call cancel at any time; the task checks the flag after each URL.
 */
package seo.spider.reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import seo.spider.util.NamedThreadFactory;

/**
 * <p>The class holds the list of URLs which were read by a {@link UrlListFileReadTask}.
 * 	An instance of this class is required to cancel the reading process with {@link #cancel()}
 * </p>
 *
 *
 */
public class UrlListFileReader {

	/**
	 * Package-visible so that UrlListFileReadTask logs under this class's name.
	 */
	static final Logger logger = Logger.getLogger( UrlListFileReader.class.getName() );


	/**
	 * used to load files in the background
	 */
	public final ExecutorService executor;

	/**
	 * value and progress listener
	 */
	final UrlConsumer listener;


	/**
	 * list of URLs loaded from the URL list file
	 */
	public List<String> urls;

	/**
	 * used to cancel an import
	 */
	volatile boolean cancelled;







	/**
	 * Constructs a {@link UrlListFileReader} and registers a {@link UrlConsumer} which is passed the
	 * 	URLs loaded from the file.
	 * @param listener receives the loaded URLs and progress messages
	 */
	public UrlListFileReader(UrlConsumer listener) {
		// Single thread, so queued reads run one at a time in submission order.
		this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("URLListFileReader"));
		this.listener = listener;
		// Synchronized because the task thread adds to it while other threads may read or clear
		// it.
		this.urls = Collections.synchronizedList(new ArrayList<String>());
		this.cancelled = false;
	}




	/**
	 * <p>Cancels reading by clearing the urls list and setting a flag that the read task checks
	 * 	after each url.
	 * </p>
	 */
	public final void cancel(){
		cancelled = true;
		// The task clears the list again once it sees the flag, which drops the one URL it may add
		// after this clear.
		urls.clear();

	}

}
