/*
 * Mutable pair of a byte stream and its charset name, swapped and updated by ResponseReader during
 * charset detection.
 */
package seo.spider.http;

import java.io.InputStream;

public final class ContentStream {

  InputStream stream;
  String charset;

  public ContentStream(InputStream stream, String charset) {
    this.stream = stream;
    this.charset = charset;
  }

}
