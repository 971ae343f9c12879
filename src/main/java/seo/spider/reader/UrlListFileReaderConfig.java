/*
 * Holds the encoding string UrlListReader passes to CsvGridFile and also checks when picking the
 * CSV delimiter.
 */
package seo.spider.reader;

/**
 * Settings for reading a url list file.
 */
public final class UrlListFileReaderConfig {

	String encoding;
	
	public UrlListFileReaderConfig(final String encoding) {
		this.encoding = encoding;
	}

	@Override
	public final String toString() {
		return new StringBuilder("UrlListFileReaderConfig")
				.append(" [mEncoding=").append(this.encoding).append("]")
				.toString();
	}
}
