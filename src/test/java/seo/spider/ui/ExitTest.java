/*
 * Drives the program's exit paths against a local HTTP server whose root page stays blocked until
 * the test releases it, which holds a crawl running. The root handler counts down `asked` and then
 * waits on `release`, so the test knows the crawl is under way before it tries to exit. The test
 * answers No to the confirmation from File > Exit, then Yes to the one from closing the window.
 * After releasing the server and waiting for the crawl to end, it closes the window again and
 * expects an exit with no question.
 */
package seo.spider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Exit from File > Exit and from closing the window, during a crawl and after it. */
public class ExitTest {

	/**
	 * Opened by the test or by stop; until then the root request, and so the crawl, cannot finish.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Counted down on a request for the root path, which tells the test that the crawl has
	 * started.
	 */
	private final CountDownLatch asked = new CountDownLatch(1);
	private HttpServer server;

	@After
	public void stop() {
		// Releasing here as well lets a blocked handler finish even when an assertion failed
		// before the test released it.
		release.countDown();
		server.stop(0);
	}

	@Test
	public void exitAsksWhileACrawlRunsAndClosingTheIdleWindowExits() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool gives each request its own thread, so the blocked root request does not
		// hold up requests for other paths.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			if ("/".equals(exchange.getRequestURI().getPath())) {
				asked.countDown();
				try {
					// The wait is bounded, so a request that is never released still ends after 30
					// seconds.
					release.await(30, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			byte[] body = "<html><head><title>Slow</title></head><body>slow</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			// Only the root path gets 200; any other path gets the same body with 404.
			exchange.sendResponseHeaders("/".equals(exchange.getRequestURI().getPath()) ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		List<Integer> exits = AppDriver.trapExit();
		// Port 0 at create let the system pick a free port, and getAddress reports it.
		SEOSpiderUI window = AppDriver.start("-c", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		// The exit must be tried while the root request is blocked, so that a crawl is known to be
		// running.
		assertTrue(asked.await(20, TimeUnit.SECONDS));

		AppDriver.menu(window, "File", "Exit");
		AppDriver.click(AppDriver.waitForDialog("The spider is still running, exit anyway?"), "No");
		// Answering No must request no exit and leave the window showing.
		assertEquals(List.of(), exits);
		assertTrue(window.isShowing());

		// Posted with invokeLater so this thread stays free to find and answer the confirmation
		// that the close raises.
		SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		AppDriver.click(AppDriver.waitForDialog("The spider is still running, exit anyway?"), "Yes");
		AppDriver.waitFor("exit", () -> !exits.isEmpty(), 5000);
		assertEquals(0, (int) exits.get(0));

		// Lets the root request finish so that the crawl can end.
		release.countDown();
		JButton control = AppDriver.field(AppDriver.field(window, "mSpiderControlPanel"), "controlButton");
		AppDriver.waitFor("crawl to finish", () -> "Start".equals(control.getText()), 20000);
		// The earlier exit is still in the list, so only entries after this count are checked.
		int before = exits.size();
		SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		AppDriver.waitFor("exit", () -> exits.size() > before, 5000);
		assertEquals(0, (int) exits.get(before));
		// Closing an idle window must exit without a Yes/No question.
		assertNull(AppDriver.dialogWith("Yes"));
	}
}
