package seo.spider.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import seo.spider.LocalSite;
import seo.spider.ui.AppDriver;
import seo.spider.ui.ExportTest;
import seo.spider.ui.SEOSpiderUI;

/** Reports > Insecure Content after a crawl of a page served over HTTPS on 127.0.0.1 that loads an image over HTTP; the site resets its first connection. */
public class InsecureContentTest {

	@Test
	public void insecureContentReportListsThePlainHttpResourcesOfSecurePages() throws Exception {
		// The key store and the exported report both go in this temporary folder.
		File folder = Files.createTempDirectory("tls").toFile();
		File store = new File(folder, "site.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "site",
				"-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		// No trust store names the test's self-signed certificate: the crawler trusts any certificate.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, "secret".toCharArray());
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, "secret".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only key managers are given, since the server just presents its certificate; the null
		// trust managers and random source fall back to the defaults.
		tls.init(managers.getKeyManagers(), null, null);

		LocalSite plain = new LocalSite().raw("/plain.png", 200, "image/png", "png");
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		// The site's first connection is reset, as by a server that refuses the TLS version offered; the retry fetches robots.txt.
		ServerSocket front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		String secure = "https://127.0.0.1:" + front.getLocalPort();
		new Thread(() -> {
			try {
				Socket first = front.accept();
				first.getInputStream().read(new byte[100]);
				// Part of the first request is read, then the socket is closed with linger on and
				// a zero timeout, which makes the close send a TCP reset instead of a normal
				// shutdown.
				first.setSoLinger(true, 0);
				first.close();
				while (true) {
					// Every later connection gets its own socket to the HTTPS server and two
					// copying threads, one for each direction.
					Socket client = front.accept(), back = new Socket("127.0.0.1", server.getAddress().getPort());
					new Thread(() -> pipe(client, back)).start();
					new Thread(() -> pipe(back, client)).start();
				}
			} catch (IOException e) {
				// the test has ended
			}
		}).start();
		List<String> requested = new CopyOnWriteArrayList<>();
		String page = "<html><head><title>Secure</title><script src=\"/ok.js\"></script></head><body><a href=\"/private.html\">P</a>"
				+ "<img src=\"" + plain.url("/plain.png") + "\" alt=\"Plain\"><img src=\"/ok.png\" alt=\"Ok\"></body></html>";
		server.createContext("/", exchange -> {
			// Runs on the server's threads and logs each path so the test can check what was
			// fetched.
			requested.add(exchange.getRequestURI().getPath());
			boolean home = "/".equals(exchange.getRequestURI().getPath());
			boolean robots = "/robots.txt".equals(exchange.getRequestURI().getPath());
			// The root gets the page, robots.txt disallows /private.html, and every other path
			// gets the body ok, typed as image/png.
			byte[] body = (home ? page : robots ? "User-agent: *\nDisallow: /private.html\n" : "ok").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", home ? "text/html; charset=UTF-8" : "image/png");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();

		// -c starts a crawl of the secure root at launch.
		SEOSpiderUI window = AppDriver.start("-c", secure + "/");
		ExportTest.waitForCrawl(4);
		AppDriver.menu(window, "Reports", "Insecure Content");
		File file = new File(folder, "insecure.csv");
		ExportTest.saveAs(file);
		List<List<String>> rows = ExportTest.read(file);
		// Row 2 is the first data row: the plain image with its source page, its alt text, an
		// empty column and 200 OK.
		assertEquals(Arrays.asList("IMG", secure + "/", plain.url("/plain.png"), "Plain", "", "200", "OK"), rows.get(2));
		// Three rows in all means /ok.png and /ok.js, both loaded over HTTPS, are not reported.
		assertEquals(3, rows.size());
		// Shows that the robots.txt fetched on the retried connection was applied.
		assertFalse(requested.contains("/private.html"));
		// Closing the front socket makes accept throw, which ends the relay thread.
		front.close();
	}

	/**
	 * Copies one direction until end of stream, then closes the destination socket so the opposite
	 * pipe thread also stops; an exception means either side has already closed.
	 */
	static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.close();
		} catch (IOException e) {
			// the other side has closed
		}
	}
}
