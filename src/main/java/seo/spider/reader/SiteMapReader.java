/*
 * Pairs a sitemap file with the XML stream used to read it; the stream is null when the holder is
 * constructed.
 */
package seo.spider.reader;

import java.io.File;

import javax.xml.stream.XMLStreamReader;

/**
 * holds a file and the {@link XMLStreamReader} used to read it
 */
public final class SiteMapReader {

	final File file;
	XMLStreamReader xmlReader;

	public SiteMapReader(File file) {
		this.file = file;
		this.xmlReader = null;
	}

}
