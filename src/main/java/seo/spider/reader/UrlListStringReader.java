/*
 * Holds the result of parsing URLs from a block of text on a background thread.
 * UrlListStringReadTask fills it and passes each URL to the listener. There is no cancel flag
 * here, so a started parse always runs to the end.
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
 * <p>The class holds the list of URLs which were read from a url list string by a {@link UrlListStringReadTask}.
 * </p>
 *
 *
 */
public class UrlListStringReader {

	/**
	 * Package-visible so that UrlListStringReadTask logs under this class's name.
	 */
	static final Logger logger = Logger.getLogger( UrlListStringReader.class.getName() );


	/**
	 * used to load the urls in the background
	 */
	public final ExecutorService executor;

	/**
	 * value and progress listener
	 */
	final UrlConsumer listener;


	/**
	 * list of URLs loaded from the URL list string
	 */
	public List<String> urls;



	/**
	 * Constructs a {@link UrlListStringReader} and registers a {@link UrlConsumer} which is passed the
	 * 	URLs loaded from the string.
	 * @param listener receives the loaded URLs and progress values
	 */
	public UrlListStringReader(UrlConsumer listener) {
		// Single thread, so queued parses run in submission order.
		this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("URLListFileReader"));
		this.listener = listener;
		this.urls = Collections.synchronizedList(new ArrayList<String>());
	}




}
