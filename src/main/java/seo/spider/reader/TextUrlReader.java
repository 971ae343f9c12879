/*
 * Splits user-supplied text into lines with a Scanner created on first use. Each nextUrl call
 * returns the canonical form of the next line UrlNormalizer accepts. Rejected lines are logged at
 * debug level and skipped, and null means no lines are left.
 */
package seo.spider.reader;

import java.net.MalformedURLException;
import java.util.Scanner;

import org.apache.log4j.Logger;

import seo.spider.spider.UrlNormalizer;

public class TextUrlReader {

	static final Logger logger = Logger.getLogger(TextUrlReader.class.getName());
	private final String text;
	Scanner scanner;
	
	public TextUrlReader(final String text) {
		this.text = text;
		this.scanner = null;
	}
	
	String nextUrl() {
	    String url = null;
	    while ((url = nextNonNormalizedUrl()) != null) {
	      try {
	        url = UrlNormalizer.canonicalize(url);
	        break;
	      } catch (final MalformedURLException e) {
	        logger.debug(new StringBuilder("Failed to add url ")
	            .append(url).append(" from users input").toString());
	      }
	    }
	    return url;
	}

	private String nextNonNormalizedUrl() {
	    // create the scanner on first use
	    if (this.scanner == null) this.scanner = new Scanner(this.text);
	 
	    String line = null;
	    if (this.scanner.hasNextLine()) line = this.scanner.nextLine();
	 
	    return line;
	}
}
