/*
 * The byte order marks that BomInputStream recognises: the bytes of each mark and the name of the
 * charset it announces. NONE has no bytes and an empty charset name.
 */
package seo.spider.reader;

public enum BomType {
	UTF_8(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, "UTF-8"),
	UTF_16LE(new byte[] { (byte) 0xFF, (byte) 0xFE }, "UTF-16LE"),
	UTF_16BE(new byte[] { (byte) 0xFE, (byte) 0xFF }, "UTF-16BE"),
	UTF_32LE(new byte[] { (byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00 }, "UTF-32LE"),
	UTF_32BE(new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0xFE, (byte) 0xFF }, "UTF-32BE"),
	NONE(new byte[] {}, "");

	final byte[] bytes;
	public final String charset;

	BomType(final byte[] bytes, final String charset) {
		this.bytes = bytes;
		this.charset = charset;
	}
}
