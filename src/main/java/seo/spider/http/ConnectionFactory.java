/*
 * Creates configured HttpURLConnection objects for the crawler. The first openConnection call
 * installs process-wide defaults: redirects are not followed, HTTPS uses a CompatSslSocketFactory
 * wrapping the previous default factory, and hostnames are checked by AcceptAllHostnameVerifier.
 * Each connection then gets its proxy, request headers and timeouts from the SpiderConfig.
 */
package seo.spider.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderProxyConfig;
import seo.spider.config.SpiderUserAgentConfig;

public final class ConnectionFactory {

  /**
   * Assigned by the first openConnection call; the two add methods dereference it, so
   * openConnection must run before either is used.
   */
  private static CompatSslSocketFactory sslFactory;

  public static void addSniIncompatibleHost(String host) {
    sslFactory.buggyHosts.add(host);
  }

  public static void addNoDiffieHellmanHost(String host) {
    sslFactory.nonDhHosts.add(host);
  }

  private static boolean installed = false;

  public static HttpURLConnection openConnection(URL url, SpiderConfig configuration) throws IOException {
    // The defaults set in this block apply to every HttpURLConnection and HttpsURLConnection
    // created afterwards in the process, not only those made here.
    if (!installed) {
      HttpURLConnection.setFollowRedirects(false);
      sslFactory = new CompatSslSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
      HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory);
      HttpsURLConnection.setDefaultHostnameVerifier(new AcceptAllHostnameVerifier());
      installed = true;
    }

    SpiderUserAgentConfig userAgentConfig = configuration.mPersistableState.mUserAgentConfig;
    SpiderProxyConfig proxyConfig = configuration.mProxyConfig;
    Proxy proxy;
    // When enabled, traffic goes through an HTTP proxy at the configured address and port;
    // otherwise Proxy.NO_PROXY forces a direct connection that ignores system proxy settings.
    if (proxyConfig.isEnabled2()) {
      InetSocketAddress sockaddr;
      sockaddr = new InetSocketAddress(proxyConfig.getAddress2(), proxyConfig.getPort2());
      proxy = new Proxy(Proxy.Type.HTTP, sockaddr);
    } else {
      proxy = Proxy.NO_PROXY;
    }

    HttpURLConnection connection =
        (HttpURLConnection)url.openConnection(proxy);

    connection.setUseCaches(false);
    connection.setRequestProperty("User-Agent", userAgentConfig.mUserAgent);
    connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
    // Only gzip is advertised, matching ResponseReader, which unwraps gzip and no other encoding.
    connection.setRequestProperty("Accept-Encoding", "gzip");

    SpiderCrawlConfig crawlConfig = configuration.mPersistableState.mCrawlConfig;
    // One value serves as both connect and read timeout; for example 20 seconds gives 20000 ms for
    // each, and 0 gives 0, which HttpURLConnection treats as no timeout.
    int timeoutMillis = crawlConfig.mResponseTimeoutInSeconds * 1000;
    connection.setConnectTimeout(timeoutMillis);
    connection.setReadTimeout(timeoutMillis);

    return connection;
  }

}
