/*
 * One DefaultHttpClient over a thread-safe connection manager per client lets the pool's worker
 * threads share it, while the pool itself is static and shared by every client. Each get, post and
 * patch overload builds a single request and hands it to sendRequest, which calls the handler's
 * start, result and finish sends from a worker thread.
 */
package com.quadania.mobileappsdk.http;

import android.content.Context;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Runs HTTP requests on a thread pool and reports each to its AsyncHttpResponseHandler. A request
 * that cannot reach the server (unknown host, refused, timeout) goes to the handler's net-error
 * path; a response goes to handler.sendResponseMessage, which routes it by status.
 */
public class AsyncHttpClient {
	/**
	 * Used for both the connect and each socket read; a timeout surfaces as an IOException and so
	 * reaches the net-error path.
	 */
	private static final int TIMEOUT = 10 * 1000;
	/**
	 * A cached pool starts a new thread when none is idle and reuses idle ones.
	 */
	private static final ExecutorService threadPool = Executors.newCachedThreadPool();

	private final DefaultHttpClient httpClient;

	public AsyncHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemes = new SchemeRegistry();
		// Only http on 80 and https on 443 are registered with the connection manager.
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		get(null, url, null, responseHandler);
	}

	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		get(null, url, params, responseHandler);
	}

	public void get(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		get(context, url, null, params, responseHandler);
	}

	public void get(Context context, String url, Header[] headers, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// For GET the params go into the URL's query; the request carries no body.
		HttpGet request = new HttpGet(urlWithQuery(url, params));
		addHeaders(request, headers);
		sendRequest(request, responseHandler);
	}

	public void post(String url, AsyncHttpResponseHandler responseHandler) {
		post(null, url, null, responseHandler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		post(null, url, params, responseHandler);
	}

	public void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// For POST the params' entity is the body instead of a query; null params send a POST with
		// no body.
		HttpPost request = new HttpPost(url);
		if (params != null) {
			request.setEntity(params.getEntity());
		}
		sendRequest(request, responseHandler);
	}

	public void post(Context context, String url, Header[] headers, HttpEntity entity,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		sendRequest(withEntity(new HttpPost(url), headers, entity, contentType), responseHandler);
	}

	public void patch(Context context, String url, Header[] headers, HttpEntity entity,
			String contentType, AsyncHttpResponseHandler responseHandler) {
		sendRequest(withEntity(new HttpPatch(url), headers, entity, contentType), responseHandler);
	}

	private static String urlWithQuery(String url, RequestParams params) {
		if (params != null) {
			String query = params.getParamString();
			if (query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
		}
		return url;
	}

	private static void addHeaders(HttpUriRequest request, Header[] headers) {
		if (headers != null) {
			for (Header h : headers) {
				request.addHeader(h);
			}
		}
	}

	private static HttpUriRequest withEntity(HttpEntityEnclosingRequestBase request,
			Header[] headers, HttpEntity entity, String contentType) {
		addHeaders(request, headers);
		if (entity != null) {
			request.setEntity(entity);
		}
		if (contentType != null) {
			// addHeader adds, so a Content-Type among the caller's headers is kept and both are
			// sent.
			request.addHeader("Content-Type", contentType);
		}
		return request;
	}

	private void sendRequest(final HttpUriRequest request,
			final AsyncHttpResponseHandler responseHandler) {
		threadPool.execute(new Runnable() {
			public void run() {
				responseHandler.sendStartMessage();
				try {
					HttpResponse response;
					try {
						response = httpClient.execute(request);
					} catch (ClientProtocolException e) {
						responseHandler.sendFailureMessage(e, (String) null);
						return;
					} catch (IOException e) {
						responseHandler.sendNetErrorMessage(e, null);
						return;
					}
					// Outside the inner try, so a runtime exception while building the response
					// message lands in the catch below as a failure.
					responseHandler.sendResponseMessage(response);
				} catch (Exception e) {
					responseHandler.sendFailureMessage(e, (String) null);
				} finally {
					// Sent from finally, so finish follows every outcome, including an exception
					// thrown above.
					responseHandler.sendFinishMessage();
				}
			}
		});
	}

	/** HTTP PATCH (HttpClient 4.0 has no class for it). */
	private static class HttpPatch extends HttpEntityEnclosingRequestBase {
		HttpPatch(String url) {
			// URI.create throws IllegalArgumentException on a malformed URL, on the caller's
			// thread before sendRequest, so the handler hears nothing.
			setURI(URI.create(url));
		}

		@Override
		public String getMethod() {
			// The verb for the request line; the base class supplies the body handling.
			return "PATCH";
		}
	}
}
