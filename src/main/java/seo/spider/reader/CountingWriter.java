/*
 * Passes all output to a wrapped Writer while keeping a running total of the characters written.
 * In java.io.Writer, the single-character and string write methods end up calling write(char[],
 * int, int), so that one method is enough to count everything. SneakyThrows rethrows the
 * delegate's IOExceptions without declaring them.
 */
package seo.spider.reader;

import java.io.Writer;

import lombok.SneakyThrows;

public final class CountingWriter extends Writer {

	private Writer delegate;
	public int byteCount;

	public CountingWriter(Writer delegate) {
		this.delegate = delegate;
		byteCount = 0;
	}


	@Override
	@SneakyThrows
	public final void close() {
		delegate.close();
	}


	@Override
	@SneakyThrows
	public final void flush() {
		delegate.flush();
	}


	@Override
	@SneakyThrows
	public final void write(char[] cbuf, int off, int len) {
		// Counted before the delegate call, so a failed write is still included in the total.
		byteCount += len;
		delegate.write(cbuf, off, len);
	}

}
