/*
 * Decorates another SSL socket factory so that single hosts can get adjusted TLS handshakes. Only
 * the layered createSocket overload, which wraps an existing socket, checks the two shared host
 * sets: a host in buggyHosts is passed to the delegate as an empty name, and a host in nonDhHosts
 * has its DHE suites removed from the new socket. The other overloads and the cipher-suite queries
 * forward unchanged to the delegate. Both sets are synchronized and filled from outside the class,
 * so lookups see hosts that other threads add at any time.
 */
package seo.spider.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * Wraps an SSL socket factory; for registered buggy hosts the host name is
 * not passed on, and for registered non-DH hosts the DHE cipher suites are
 * disabled.
 */
public class CompatSslSocketFactory extends SSLSocketFactory {

  private static final Logger logger = Logger.getLogger(CompatSslSocketFactory.class.getName());

  private final SSLSocketFactory delegate;
  /**
   * Package-visible so ConnectionFactory can add hosts; a host in this set reaches the delegate as
   * an empty name.
   */
  final Set buggyHosts;
  final Set nonDhHosts;

  public CompatSslSocketFactory(SSLSocketFactory delegate) {
    this.delegate = delegate;
    buggyHosts = Collections.synchronizedSet(new HashSet());
    nonDhHosts = Collections.synchronizedSet(new HashSet());
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    // Lookups match the exact host string passed in, with no case folding, so 'Example.com' and
    // 'example.com' are separate entries.
    boolean buggyHost = buggyHosts.contains(host);
    boolean nonDHHost = nonDhHosts.contains(host);
    // For example, with 'a.test' in buggyHosts the delegate receives '' instead of 'a.test'; the
    // port and the wrapped socket are passed unchanged.
    String newHost = (buggyHost) ? "" : host;
    logger.debug("s:" + s + ", host:" + host + ", port:" + port + ", autoClose:" + autoClose + ", buggyHost:" + buggyHost + ", nonDHHost:" + nonDHHost + ", newHost:" + newHost);
    Socket newSocket = delegate.createSocket(s, newHost, port, autoClose);
    // Filtering runs after the delegate builds the socket but before it is returned, so the
    // handshake, which starts later on first use, sees the reduced list.
    disableDheCiphers(nonDHHost, newSocket);
    return newSocket;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    logger.debug("host:" + host + " port: " + port);
    return delegate.createSocket(host, port);
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    logger.debug("host:" + host + " port: " + port);
    return delegate.createSocket(host, port);
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    logger.debug("host:" + host + " port: " + port + " localHost: " + localHost + " localPort:" + localPort);
    return delegate.createSocket(host, port, localHost, localPort);
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    logger.debug("address:" + address + " port: " + port + " localAddress: " + localAddress + " localPort:" + localPort);
    return delegate.createSocket(address, port, localAddress, localPort);
  }

  /**
   * Keeps the enabled suites whose names lack '_DHE_', in their original order, and does nothing
   * unless the host is flagged and the socket is an SSLSocket.
   * 'TLS_DHE_RSA_WITH_AES_128_GCM_SHA256' is removed, while
   * 'TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256' stays, since it contains '_ECDHE_' and not '_DHE_'.
   */
  private static void disableDheCiphers(boolean nonDHHost, Socket newSocket) {
    if (nonDHHost && newSocket instanceof SSLSocket) {
      SSLSocket sslSocket = (SSLSocket)newSocket;
      List enabledCiphers = new LinkedList();
      String[] enabledCipherSuites = sslSocket.getEnabledCipherSuites();
      for(String enabledCipherSuite : enabledCipherSuites) {
        if (!enabledCipherSuite.contains("_DHE_")) {
          enabledCiphers.add(enabledCipherSuite);
        }
      }
      sslSocket.setEnabledCipherSuites((String[])enabledCiphers.toArray(new String[enabledCiphers.size()]));
    }
  }

}
