/*
 * Reads the first bytes of a byte stream once, at construction, to find which byte order mark
 * starts it. It pushes them back and then passes every read, skip and close through to an internal
 * PushbackInputStream. Callers still see the mark unless they call skipBom, which must come before
 * any other read, or it drops ordinary data instead.
 */
package seo.spider.reader;

import java.io.InputStream;
import java.io.PushbackInputStream;

import lombok.SneakyThrows;

/**
 * BomInputStream detects a Byte Order Mark at the start of the stream and
 * exposes the detected BOM via field {@link #bom}. The BOM stays part of the
 * data read from this stream until {@link #skipBom()} is called.
 * <p>
 * This implementation supports the following BOMs:
 * <ul>
 * <li>{@link BomType#UTF_8}</li>
 * <li>{@link BomType#UTF_16LE}</li>
 * <li>{@link BomType#UTF_16BE}</li>
 * <li>{@link BomType#UTF_32LE}</li>
 * <li>{@link BomType#UTF_32BE}</li>
 * </ul>
 */

public final class BomInputStream extends InputStream {

	/**
	 * Set once by the constructor; NONE when fewer than two bytes were read or no pattern matched.
	 */
	public final BomType bom;
	private final PushbackInputStream pushback;
	private boolean skipped = false;

	/**
	 * SneakyThrows lets an IOException from the peek or the unread escape without a throws clause.
	 */
	@SneakyThrows
	public BomInputStream(final InputStream inputStream) {
		if (null == inputStream) throw new NullPointerException(
				"invalid input stream: null is not allowed");
		
		// Capacity 4 equals the most bytes ever peeked, so the unread below always fits.
		this.pushback = new PushbackInputStream(inputStream, 4);
		// largest BOM
		final byte buffer[] = new byte[4];
		final int read = this.pushback.read(buffer);
		// Cases fall through from longer to shorter. With four bytes, UTF-32 is tested first
		// because the UTF-32LE mark begins with the same two bytes as the UTF-16LE mark, then
		// UTF-8, then UTF-16. A read of -1, 0 or 1 goes straight to NONE.
		switch (read) {
		case 4:
			if (buffer[0] == -1 && buffer[1] == -2 && buffer[2] == 0 && buffer[3] == 0) {
				this.bom = BomType.UTF_32LE;
				break;
			}
			if (buffer[0] == 0 && buffer[1] == 0 && buffer[2] == -2 && buffer[3] == -1) {
				this.bom = BomType.UTF_32BE;
				break;
			}
		case 3:
			if (buffer[0] == -17 && buffer[1] == -69 && buffer[2] == -65) {
				this.bom = BomType.UTF_8;
				break;
			}
			
		case 2:
			if (buffer[0] == -1 && buffer[1] == -2) {
				this.bom = BomType.UTF_16LE;
				break;
			} else if (buffer[0] == -2 && buffer[1] == -1) {
				this.bom = BomType.UTF_16BE;
				break;
			}
		default:
			this.bom = BomType.NONE;
		}
		// every byte read is pushed back; the BOM is only dropped by skipBom()
		if (read > 0) this.pushback.unread(buffer, 0, read);
	}

	/**
	 * Skips the detected BOM, at most once.
	 */
	@SneakyThrows
	public final synchronized void skipBom() {
		// The flag stops a second call from discarding real data.
		if (!this.skipped) {
			this.pushback.skip(this.bom.bytes.length);
			this.skipped  = true;
		}
	}

	@Override
	@SneakyThrows
	public final int read() {
		return this.pushback.read();
	}

	@Override
	@SneakyThrows
	public final int read(byte[] buf) {
		return this.pushback.read(buf, 0, buf.length);
	}

	@Override
	@SneakyThrows
	public final int read(byte[] buf, int off, int len) {
		return this.pushback.read(buf, off, len);
	}

	@Override
	@SneakyThrows
	public final long skip(long n) {
		return this.pushback.skip(n);
	}

	@Override
	@SneakyThrows
	public final int available() {
		return this.pushback.available();
	}

	@Override
	@SneakyThrows
	public final void close() {
		this.pushback.close();
	}

	@Override
	public final synchronized void mark(int limit) {
		this.pushback.mark(limit);
	}

	@Override
	@SneakyThrows
	public final synchronized void reset() {
		this.pushback.reset();
	}

	@Override
	public final boolean markSupported() {
		return this.pushback.markSupported();
	}

}
