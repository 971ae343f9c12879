/*
 * Turns a raw HTTP response body into a String. readResponse first unwraps the gzip layers named
 * in Content-Encoding, then picks a charset: from the Content-Type header, else for HTML from a
 * charset= within the first 512 bytes, else from a byte order mark, and finally UTF-8. Peeked
 * bytes are pushed back through a SequenceInputStream so decoding still begins at the first byte.
 * extractCharset does the same charset= parsing for headers and for HTML heads.
 */
package seo.spider.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.reader.BomInputStream;

public class ResponseReader {

  private static final Logger logger = Logger.getLogger(ResponseReader.class.getName());

  private ResponseReader() {
  }
  
  /**
   * size only presizes the builder, so the result may be longer or shorter, and a negative size
   * makes the StringBuilder constructor throw; url appears only in log messages.
   */
  public static final String readResponse(InputStream responseStream, int size, String contentType, String contentEncoding, String url) throws IOException {
    if (contentEncoding != null) { // Look for [gzip|identity], deflate not supported
      String[] encodings = contentEncoding.split(",");
      logger.debug("Content-Encoding header for url: " + url + " contains " + encodings.length + " encodings.");
      // Encodings are undone from last to first, the reverse of the order they were applied;
      // 'gzip, gzip' gives two nested GZIPInputStreams. Any other token, 'identity' included, is
      // only logged.
      for(int i = encodings.length - 1; i >= 0; i--) {
        String encoding = encodings[i].trim();
        if ("gzip".equalsIgnoreCase(encoding)) {
          // The GZIPInputStream constructor reads the gzip header at once, so a body that is not
          // gzip fails here with an IOException that reaches the caller.
          responseStream = new GZIPInputStream(responseStream);
          logger.debug("Added GZIPInputStream around content for encoding " + encoding + " for url " + url);
        } else {
          logger.warn("Unsupported content encoding: " + encoding + " for url " + url);
        }
      }
    }

    String charset = extractCharset(contentType);

    StringBuilder builder = new StringBuilder(size);
    // An empty charset means the header had no charset= value, and a null Content-Type also ends
    // up here.
    if (charset.length() == 0) {
      logger.debug("No charset specified in Content-Type header (" + contentType + ") for url: '" + url + "'");

      ContentStream contentStream = new ContentStream(responseStream, "");

      // Try to guess at it from the content then.
      if (ColumnDataUtils.isHtmlContentType(contentType)) {
        // peaked begins with the original stream and an empty charset, so it stays that way when
        // nothing is peeked.
        ContentStream peaked = new ContentStream(contentStream.stream, "");
        ByteArrayInputStream headerBytes = peekHead(contentStream.stream);
        if (headerBytes != null) {
          // The head is decoded as UTF-8 only to find the ASCII text 'charset='; a multi-byte
          // character cut at the 512-byte edge just becomes a replacement character.
          InputStreamReader reader = new InputStreamReader(headerBytes, "UTF-8");
          StringBuilder tmpBuffer = new StringBuilder(512);
          readInto(reader, tmpBuffer);
          peaked.charset = extractCharset(tmpBuffer.toString());
          // reset rewinds headerBytes to its start, so the peeked bytes are read again ahead of
          // the rest of the stream.
          headerBytes.reset();
          peaked.stream = new SequenceInputStream(headerBytes, contentStream.stream);
        }
        contentStream = peaked;
        if (contentStream.charset.isEmpty()) {
          logger.debug("Unable to find content type of from the start of html document (first 512 bytes) for url '" + url + "'");
        } else {
          logger.debug("Found charset '" + contentStream.charset + "' after peaking at the html for url: '" + url + "'");
        }
      }

      if (contentStream.charset.isEmpty()) {
        // Reached when neither the header nor the HTML head gave a charset, which includes every
        // non-HTML type; the wrapper sees the same first bytes as the original body.
        BomInputStream stream = new BomInputStream(contentStream.stream);
        contentStream = new ContentStream(stream, stream.bom.charset);
        stream.skipBom();
        if (contentStream.charset.isEmpty()) {
          logger.debug("Unable to find charset from BOM for url '" + url + "'");
        } else {
          logger.debug("Found charset " + contentStream.charset + " from BOM for url '" + url + "'");
        }
      }

      charset = contentStream.charset;
      responseStream = contentStream.stream;

      // For example, a text/plain body with no charset and no BOM is decoded as UTF-8.
      if (charset.isEmpty()) {
        logger.debug("Unable to derive charset for url: '" + url + "' defaulting to 'UTF-8" + "'");
        charset = "UTF-8";
      }
    } else {
      logger.debug("Charset from contentType is: '" + charset + "' for url: '" + url + "'");
    }

    InputStreamReader reader;
    try {
      // A charset name Java does not support, such as one misspelled by the page, raises
      // UnsupportedEncodingException here, and the body is then decoded as UTF-8.
      reader = new InputStreamReader(responseStream, charset);
    } catch (UnsupportedEncodingException e) {
      logger.info("Unsupported Encoding '" + charset + "' reverting to 'UTF-8" + "' on page '" + url + "' " + e.toString()
          + "'. This could be an error on the site or you may need to install an additional language pack.");
      reader = new InputStreamReader(responseStream, "UTF-8");
    }

    // A ZipException from corrupt gzip data stops reading but keeps the characters already
    // appended; any other IOException propagates.
    try {
      readInto(reader, builder);
    } catch (ZipException e) {
      // If we fail to read the body, then we carry on with a partial
      // body, but log the error as a warning.
      logger.warn("ZipException '" + e.toString() + "' occured on page '" + url + "' will continue with partially read data.");
    }

    return builder.toString();
  }

  /**
   * Returns the smallest entry other than -1, or Integer.MAX_VALUE if every entry is -1; for
   * example [-1, 12, 7] gives 7.
   */
  private static final int smallestValid(List values) {
    int result = Integer.MAX_VALUE;
    for (Object object : values) {
      Integer value = (Integer)object;
      if (value != -1 && value < result) {
        result = value;
      }
    }
    return result;
  }

  private static String extractCharset(String contentType) {
    logger.trace("Looking at '" + contentType + "' to find charset");
    String result = "";

    String lowerCase = (contentType == null) ? "" : contentType.toLowerCase();

    // lastIndexOf picks the final charset= when there are several. In 'text/html; charset=UTF-8'
    // it finds index 11, so the value starts at 19 and comes out as 'utf-8'.
    int charsetStart = lowerCase.lastIndexOf("charset=");
    if (charsetStart != -1) {
      int i = charsetStart + "charset=".length();
      // One opening quote is skipped, so charset="utf-8" and charset='utf-8' both give utf-8,
      // because the closing quote is a stop character.
      if (i < contentType.length() && (lowerCase.charAt(i) == '"' || lowerCase.charAt(i) == '\'')) {
        i++; // skip a quote
      }

      // Each entry is the first position of a delimiter at or after i, or -1 if there is none. The
      // string length is added last so that a value running to the end still has an end; in '<meta
      // charset=utf-8>' the value stops at '>'.
      List stopValues = new LinkedList();
      stopValues.add(lowerCase.indexOf(";", i));
      stopValues.add(lowerCase.indexOf("\"", i));
      stopValues.add(lowerCase.indexOf("'", i));
      stopValues.add(lowerCase.indexOf(">", i));
      stopValues.add(lowerCase.indexOf("/", i));
      stopValues.add(lowerCase.indexOf(" ", i));
      stopValues.add(lowerCase.indexOf("\t", i));
      stopValues.add(lowerCase.indexOf("\r", i));
      stopValues.add(lowerCase.indexOf("\n", i));
      stopValues.add(lowerCase.length());

      int end = smallestValid(stopValues);
      // The length entry keeps end between i and the string length, so substring cannot fail;
      // 'charset=;' yields an empty value.
      if (end != -1) {
        result = lowerCase.substring(i, end);
      }
    }

    return result;
  }

  /**
   * Copies until end of input in chunks of 1000 chars and leaves the reader open.
   */
  private static void readInto(InputStreamReader reader, StringBuilder builder) throws IOException {
    char[] data = new char[1000];
    for (int cnt = reader.read(data); cnt != -1; cnt = reader.read(data)) {
      builder.append(data, 0, cnt);
    }
  }

  /**
   * Reads up to 512 bytes, looping because a single read may return fewer, and stops early at end
   * of stream. The result covers only the bytes read, for example 300 for a 300-byte body, and the
   * source is left positioned after them.
   */
  private static final ByteArrayInputStream peekHead(InputStream contentStream) throws IOException {
    int nextCount = 0;
    int expectedCount = 512;
    byte[] removedBytes = new byte[expectedCount];

    ByteArrayInputStream result = null;
    int remainingCount = expectedCount;
    int count;
    while (nextCount < expectedCount
        && (count = contentStream.read(removedBytes, nextCount, remainingCount)) != -1) {
      nextCount += count;
      remainingCount -= count;
    }
    logger.debug("Read " + nextCount + " bytes");
    if (nextCount != -1) {
      result = new ByteArrayInputStream(removedBytes, 0, nextCount);
    }

    return result;
  }

}
