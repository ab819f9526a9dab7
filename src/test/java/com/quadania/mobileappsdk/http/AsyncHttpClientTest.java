/*
 * Runs AsyncHttpClient and ZTAsyncHttpClient against one loopback HttpServer shared by all tests,
 * with handlers that write a one-line summary into result. await polls that reference while idling
 * the main looper so posted callbacks can run, then clears it for the next request. The tests
 * check how params are encoded for GET and POST, which statuses count as success, and how
 * ZTNewAsyncHttpResponseHandler splits JSON, failures and network errors. They also check the game
 * id header sent by the JSON calls.
 */
package com.quadania.mobileappsdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTAsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's HTTP client against a loopback server: /STATUS[/TYPE] answers STATUS with Content-Type
 * TYPE ('_' for '/'), its body echoing method, query, body and content type ({"m":METHOD} for JSON).
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {
	/**
	 * Static, so the server is started by the first setUp and reused by every later test in the
	 * class.
	 */
	private static String base;
	private final AtomicReference<String> result = new AtomicReference<>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		if (base != null) {
			return;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String[] p = ex.getRequestURI().getPath().split("/");
			// The optional second path segment is the reply's Content-Type with '_' for '/', so
			// /200/application_json answers 200 with application/json.
			String type = p.length > 2 ? p[2].replace('_', '/') : "text/plain";
			// Echoes method, raw query, request body and request Content-Type separated by spaces,
			// plus " game ID" when X-GAME-ID is sent; a GET with no query and no body gives "GET
			// null  null", with two spaces for the empty body.
			String body = type.contains("json") ? "{\"m\":\"" + ex.getRequestMethod() + "\"}"
					: ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " "
					+ ex.getRequestHeaders().getFirst("Content-Type")
					+ (ex.getRequestHeaders().containsKey("X-GAME-ID") ? " game " + ex.getRequestHeaders().getFirst("X-GAME-ID") : "");
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", type);
			// The first path segment is the status; the byte length must be known before
			// sendResponseHeaders, which precedes writing the body.
			ex.sendResponseHeaders(Integer.parseInt(p[1]), bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	/** Records the base handler's callbacks: success with status, failure with status or error. */
	private AsyncHttpResponseHandler plain() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				result.set("success " + statusCode + " " + content);
			}

			@Override
			public void onFailure(Throwable e, String content) {
				// HTTP errors show their status code, and any other error shows its class name.
				result.set("failure " + (e instanceof HttpResponseException
						? ((HttpResponseException) e).getStatusCode() : e.getClass().getSimpleName()) + " " + content);
			}
		};
	}

	/** Records which way ZTNewAsyncHttpResponseHandler's own routing sent the answer. */
	private ZTNewAsyncHttpResponseHandler sdk() {
		return new ZTNewAsyncHttpResponseHandler(activity) {
			@Override
			public void handleHttpResponse(JSONObject json) {
				result.set("json " + json.optString("m"));
			}

			@Override
			public void onNetErrorResponse(Throwable e, String content) {
				result.set("net " + content);
			}

			@Override
			public void onFailure(Throwable e, String content) {
				result.set("failure " + content);
			}
		};
	}

	private String await() throws InterruptedException {
		// Up to 1000 tries 10 ms apart, about 10 s; getAndSet empties the slot so the next await
		// waits for a fresh answer, and a timeout returns null.
		for (int i = 0; i < 1000 && result.get() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result.getAndSet(null);
	}

	@Test
	public void baseHandlerSendsParamsAndRoutesByStatus() throws Exception {
		RequestParams params = new RequestParams();
		params.put("a", "x y");
		// The null value is left out, and the space and the Chinese character are form-encoded in
		// UTF-8 as x+y and %E4%B8%AD.
		params.put("n", null);
		params.put("c", "中");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(base + "/200", params, plain());
		// GET puts the params in the query, leaving the body empty and the Content-Type null.
		assertEquals("success 200 GET a=x+y&c=%E4%B8%AD  null", await());
		client.post(base + "/201", params, plain());
		// POST moves the same encoded params into a form body with a UTF-8 charset.
		assertEquals("success 201 POST null a=x+y&c=%E4%B8%AD application/x-www-form-urlencoded; charset=UTF-8", await());
		client.get(base + "/300", plain());
		// 200 and 201 succeed, while 300 and 404 both reach onFailure with their status.
		assertEquals("failure 300 GET null  null", await());
		client.get(base + "/404", plain());
		assertEquals("failure 404 GET null  null", await());
	}

	@Test
	public void sdkHandlerRoutesJsonFailuresAndNetErrors() throws Exception {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(base + "/200/application_json", sdk());
		assertEquals("json GET", await());
		// 404 goes to onFailure but 503 goes to onNetErrorResponse, and a 200 with an HTML type is
		// also a network error with the handler's own message.
		client.get(base + "/404", sdk());
		assertEquals("failure GET null  null", await());
		client.get(base + "/503", sdk());
		assertEquals("net GET null  null", await());
		client.get(base + "/200/text_html", sdk());
		assertEquals("net DNS指向错误", await());
		int closedPort;
		// Binds a free port and closes it at once so the connect is refused; that network error
		// has null content.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		client.get("http://localhost:" + closedPort + "/200", sdk());
		assertEquals("net null", await());
	}

	@Test
	public void patchJsonSendsPatchWithJsonBody() throws Exception {
		IZTLibBase.newInstance(activity); // the user info that holds the game id the JSON calls send
		IZTLibBase.getUserInfo().set("game_id", "5069");
		ZTAsyncHttpClient client = new ZTAsyncHttpClient(activity, null);
		// patchJson, getStauts and postAuthCode each send X-GAME-ID from the user info, seen at
		// the end of the echo.
		client.patchJson(activity, base + "/200", "{\"k\":1}", plain());
		String patch = await();
		// The echo shows PATCH, no query, the JSON body and an application/json type; startsWith
		// allows a suffix after the type.
		assertTrue(patch.startsWith("success 200 PATCH null {\"k\":1} application/json"));
		assertTrue(patch.endsWith(" game 5069"));
		client.getStauts(activity, base + "/200", "code1", plain());
		assertTrue(await().endsWith(" game 5069"));
		client.postAuthCode(activity, base + "/200", "{}", "code1", plain());
		assertTrue(await().endsWith(" game 5069"));
	}
}
