/*
 * Pairs a URL list text file with its line reader and a counter. The reader is null and the
 * counter 0 when the holder is constructed.
 */
package seo.spider.reader;

import java.io.BufferedReader;
import java.io.File;

/**
 * holds a file, a counter and the {@link BufferedReader} used to read it
 */
public final class TextFileReader{

	final File file;
	int lineNumber;
	BufferedReader bufferedReader;

	public TextFileReader(File file) {
		this.file = file;
		this.lineNumber = 0;
		this.bufferedReader = null;
	}

}
