/*
 * Runs a subclass's attempt() and, if it fails with an IOException whose text matches one of four
 * known TLS handshake failures, retries it once after changing connection settings. The change is
 * either pinning the https.protocols system property to an older TLS version or recording the host
 * with ConnectionFactory as unable to handle SNI or Diffie-Hellman. Any other IOException, and any
 * failure of the retry, propagates to the caller.
 */
package seo.spider.http;

import java.io.IOException;
import java.net.URISyntaxException;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;

public abstract class TlsFallbackRequest {
	private static final Logger log = Logger.getLogger(TlsFallbackRequest.class.getName());

    public abstract void attempt() throws IOException, URISyntaxException;

    /**
     * urlString is only used for logging and for extracting the host. attempt() performs the
     * actual request.
     */
    public final void requestWithTlsFallback(String urlString) throws IOException, URISyntaxException {
        try {
            attempt();
        } catch (IOException e) {
            // Each branch tests e.toString(), which is the class name plus the message, in this
            // order, and the first match wins.
            if (e.toString().contains("bad_record_mac") || e.toString().contains("Connection reset")) {
                // looks like a webserver that can't handle the newest TLS version...retry with TLSv1.2 only
                log.info("Looks like we hit a web server that can't handle our TLS version when requesting " + urlString + ", retrying with TLSv1.2.");
                System.setProperty("https.protocols", "TLSv1.2");
                try {
                    attempt();
                } finally {
                    // This runs whether the retry succeeds or throws, so the TLSv1.2 restriction
                    // is not left set for later requests in the JVM.
                    System.setProperty("https.protocols", "");
                }
            } else if (e.toString().contains("Received fatal alert: unexpected_message")) {
                log.info("Will retry " + urlString + ", using TLSv1.");
                System.setProperty("https.protocols", "TLSv1");
                try {
                    attempt();
                } finally {
                    System.setProperty("https.protocols", "");
                }
            } else if (e.toString().contains("unrecognized_name")) {
                log.info("Got 'unrecognised_name' from " + urlString + ", adding to list of servers that can't handle the SNI TLS extension and retrying.");
                // The host stays on this list after the retry, so unlike the protocol branches,
                // nothing is undone here.
                ConnectionFactory.addSniIncompatibleHost(ColumnDataUtils.toUrl(urlString).getHost());
                attempt();
            } else if (e.toString().contains("Could not generate DH keypair")) {
                log.info("Got 'Could not generate DH keypair' from " + urlString + ", will try without Diffie Hellman.");
                ConnectionFactory.addNoDiffieHellmanHost(ColumnDataUtils.toUrl(urlString).getHost());
                attempt();	
            } else {
                // Unmatched failures are rethrown unchanged.
                throw e;
            }
        }
    }
}
