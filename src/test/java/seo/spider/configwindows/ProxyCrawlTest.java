package seo.spider.configwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import seo.spider.LocalSite;
import seo.spider.ui.AppDriver;
import seo.spider.ui.SEOSpiderUI;
import seo.spider.ui.SpiderControlPanel;

/** Configuration ▸ Proxy: the next crawl's requests go through the proxy set in the dialog. */
public class ProxyCrawlTest {

	@Test
	public void crawlGoesThroughTheProxySetInTheDialogAndABadPortKeepsTheLastGoodOne() throws Exception {
		// The server's handler threads fill this list while the test thread polls it, so the list
		// has to be safe for concurrent use.
		List<String> proxied = new CopyOnWriteArrayList<>();
		// Port 0 lets the system pick a free port, which is read back for the dialog.
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			proxied.add(exchange.getRequestURI().toString());
			byte[] body = "<html><head><title>Via proxy</title></head><body><a href=/b.html>B</a></body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		proxy.start();
		try (LocalSite site = new LocalSite().page("/", "<html><body>direct</body></html>")) {
			SEOSpiderUI window = AppDriver.start();
			AppDriver.menu(window, "Configuration", "Proxy");
			JDialog dialog = AppDriver.waitForDialog("Proxy Configuration");
			AppDriver.onEdt(() -> {
				// The dialog's first check box turns the proxy on before its fields are filled.
				AppDriver.find(dialog, JCheckBox.class, b -> true).doClick();
				List<JTextField> fields = AppDriver.findAll(dialog, JTextField.class);
				fields.get(0).setText("127.0.0.1");
				fields.get(1).setText(Integer.toString(proxy.getAddress().getPort()));
				// An invalid port is typed after the real one; the crawl must still go through the
				// last valid port.
				fields.get(1).setText("not a port");
			});
			AppDriver.click(dialog, "OK");

			SpiderControlPanel panel = AppDriver.field(window, "mSpiderControlPanel");
			AppDriver.onEdt(() -> panel.startCrawl(site.url("/")));
			// Every proxied page links /b.html, so seeing it in the log shows that links found
			// through the proxy were fetched through it too.
			AppDriver.waitFor("crawl through the proxy", () -> proxied.contains(site.url("/b.html")), 20000);
			assertTrue(proxied.toString(), proxied.contains(site.url("/")));
			assertEquals(List.of(), site.requested);
		} finally {
			proxy.stop(0);
		}
	}
}
