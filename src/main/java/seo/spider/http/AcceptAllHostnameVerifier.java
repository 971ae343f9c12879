/*
 * Hostname verifier that returns true for every host, whatever the session holds.
 */
package seo.spider.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class AcceptAllHostnameVerifier implements HostnameVerifier {

  @Override
  public final boolean verify(String host, SSLSession session) {
    return true;
  }

}
