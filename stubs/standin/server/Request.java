/*
 * Stand-in (part of the stand-in servers, see StandInServer): one request as the areas read it:
 * host, method, path, the query and form fields merged, the JSON body when there is one.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
	public final HttpExchange exchange;
	public final String host;
	public final String method;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<>();
	public final byte[] body;
	private boolean replied;

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		String hostHeader = exchange.getRequestHeaders().getFirst("Host");
		String name = hostHeader == null ? "" : hostHeader;
		int colon = name.indexOf(':');
		host = (colon >= 0 ? name.substring(0, colon) : name).toLowerCase(Locale.ROOT);
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		parse(exchange.getRequestURI().getRawQuery());
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			body = out.toByteArray();
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(bodyText());
		}
	}

	private void parse(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq >= 0 ? pair.substring(0, eq) : pair;
			String value = eq >= 0 ? pair.substring(eq + 1) : "";
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}

	/** The body as JSON, or an empty object when it is not JSON. */
	public JSONObject json() {
		try {
			return new JSONObject(bodyText());
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** A field from the query, the form or the JSON body; null when absent. */
	public String param(String name) {
		String value = params.get(name);
		return value != null ? value : json().optString(name, null);
	}

	public void reply(int status, String contentType, String text) throws IOException {
		reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	public void reply(int status, String contentType, byte[] data) throws IOException {
		if (replied) {
			return;
		}
		replied = true;
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		}
	}

	public void json(int status, JSONObject object) throws IOException {
		reply(status, "application/json", object.toString());
	}

	/** MD5 of the UTF-8 bytes, as 32 lowercase hex digits (the signs and tokens the areas check). */
	public static String md5(String text) {
		try {
			return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5")
					.digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
