package seo.spider;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** A small web site served on 127.0.0.1 for the tests: pages, redirects, statuses, a page behind basic authentication, and slow answers served side by side. */
public final class LocalSite implements AutoCloseable {

	private final HttpServer server;
	/**
	 * Keyed by the raw path plus any query, so "/a?x=1" and "/a" are separate entries.
	 */
	private final Map<String, Response> responses = new ConcurrentHashMap<>();
	/** Paths requested, in order. */
	public final List<String> requested = new CopyOnWriteArrayList<>();
	/** User-Agent headers received, in order. */
	public final List<String> userAgents = new CopyOnWriteArrayList<>();
	/** The most requests that were in flight at once. */
	public final AtomicInteger mostInFlight = new AtomicInteger();
	private final AtomicInteger inFlight = new AtomicInteger();
	/**
	 * A cached pool lets slow answers run side by side, which is what lets mostInFlight go above
	 * one.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private volatile long delayMillis;

	private static final class Response {
		int status = 200;
		String type = "text/html; charset=UTF-8";
		byte[] body = new byte[0];
		String location;
		String credentials;
	}

	public LocalSite() throws IOException {
		// Port 0 asks the system for a free port; url reads the chosen port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public LocalSite page(String path, String html) {
		return raw(path, 200, "text/html; charset=UTF-8", html);
	}

	public LocalSite raw(String path, int status, String type, String body) {
		Response r = new Response();
		r.status = status;
		r.type = type;
		r.body = body.getBytes(StandardCharsets.UTF_8);
		responses.put(path, r);
		return this;
	}

	public LocalSite redirect(String path, String to) {
		raw(path, 301, "text/html", "");
		// Reuses the entry raw just stored: a 301 with an empty body, plus the Location header.
		responses.get(path).location = to;
		return this;
	}

	/** Answers every request after this many milliseconds. */
	public LocalSite slow(long millis) {
		delayMillis = millis;
		return this;
	}

	public LocalSite protect(String path, String user, String password) {
		// Stores the exact Authorization value expected; user "a" and password "b" give "Basic "
		// plus the Base64 of "a:b".
		responses.get(path).credentials = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		return this;
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Two overlapping requests push the counter to 2, and the max keeps 2 after both finish.
		mostInFlight.accumulateAndGet(inFlight.incrementAndGet(), Math::max);
		try {
			Thread.sleep(delayMillis);
			answer(exchange);
		} catch (InterruptedException e) {
			// The interrupt comes from shutdownNow; no answer is sent and the flag is restored.
			Thread.currentThread().interrupt();
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		if (exchange.getRequestURI().getRawQuery() != null) {
			path += "?" + exchange.getRequestURI().getRawQuery();
		}
		requested.add(path);
		String agent = exchange.getRequestHeaders().getFirst("User-Agent");
		userAgents.add(agent == null ? "" : agent);
		Response r = responses.get(path);
		if (r == null) {
			r = new Response();
			r.status = 404;
			r.body = "<html><head><title>Not Found</title></head><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8);
		} else if (r.credentials != null && !r.credentials.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			// A missing or wrong Authorization header gets a 401 with no body, though the path and
			// agent are already recorded.
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"test\"");
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
			return;
		}
		if (r.location != null) {
			exchange.getResponseHeaders().add("Location", r.location);
		}
		exchange.getResponseHeaders().add("Content-Type", r.type);
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		// A length of -1 tells the server no body follows, as for HEAD requests and empty bodies.
		exchange.sendResponseHeaders(r.status, head || r.body.length == 0 ? -1 : r.body.length);
		if (!head && r.body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(r.body);
			}
		}
		exchange.close();
	}

	/** Paths requested, without repeats. */
	public List<String> distinctRequested() {
		// LinkedHashSet drops repeats while keeping the order of first request.
		return Collections.unmodifiableList(new java.util.ArrayList<>(new java.util.LinkedHashSet<>(requested)));
	}

	@Override
	public void close() {
		server.stop(0);
		executor.shutdownNow();
	}
}
