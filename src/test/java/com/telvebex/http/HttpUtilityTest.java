/*
 * Exercises HttpUtility.executeNormalTask against a local echo server whose handler writes back
 * the request method, the raw query and the body, so the assertions show where the form fields
 * were placed and how they were encoded. A 500 reply and a refused connection must both raise a
 * SageException carrying the same readable message.
 */
package com.telvebex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.telvebex.util.SageException;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs in Robolectric because the error messages are app strings read through MyApp. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilityTest {

	/**
	 * Returns the SageException that the call throws. fail() throws an AssertionError, which is
	 * not caught here, so a call that succeeds fails the test; the return null only satisfies the
	 * compiler.
	 */
	private static SageException errorOf(String url) {
		try {
			HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, url, new LinkedHashMap<String, String>());
			fail("no SageException for " + url);
			return null;
		} catch (SageException e) {
			return e;
		}
	}

	@Test
	public void sendsFormAndQueryAndFailsWithReadableMessage() throws Exception {
		// Port 0 lets the system choose a free port; base is then built from the port actually
		// bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			// Only the /fail path answers 500, so every other path echoes with 200.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("city", "北京");
			map.put("empty", null);
			HttpUtility http = HttpUtility.getInstance();
			// For a POST the query is null because the fields travel in the body; the Chinese
			// value is percent-encoded as UTF-8 bytes, the null value is sent as "empty=", and map
			// order is kept.
			assertEquals("POST null city=%E5%8C%97%E4%BA%AC&empty=", http.executeNormalTask(HttpMethod.Post, base + "/ok", map));
			// For a GET the same fields move into the query and the body is empty, which leaves
			// the trailing space.
			assertEquals("GET city=%E5%8C%97%E4%BA%AC&empty= ", http.executeNormalTask(HttpMethod.Get, base + "/ok", map));
			assertEquals("网络异常，请稍后再试", errorOf(base + "/fail").getError());
		} finally {
			server.stop(0);
		}
		// Binding and then closing a socket yields a port that nothing listens on, so the request
		// below is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// the refused connection is kept as the cause, the message as getMessage()
		SageException refused = errorOf("http://127.0.0.1:" + closed.getLocalPort() + "/x");
		assertEquals("网络异常，请稍后再试", refused.getError());
		assertEquals("网络异常，请稍后再试", refused.getMessage());
		assertTrue(refused.getCause() instanceof ConnectException);
	}
}
