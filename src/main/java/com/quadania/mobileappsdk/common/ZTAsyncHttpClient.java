/*
 * Extends the SDK's asynchronous HTTP client with helpers for a web-view-driven flow and for a
 * JSON API. get records its parameters and handler so that reGet can repeat the last request
 * against a new URL. When the client is built with an activity and a web view, get also calls the
 * page's loading() script on the UI thread before sending. Each JSON helper builds the same three
 * headers (SDK version, JSON Accept, and the game id from IZTLibBase user info), optionally adds
 * Authorization, and hands a UTF-8 body to the base post, patch or get.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.quadania.mobileappsdk.http.AsyncHttpClient;
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;
import com.quadania.mobileappsdk.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class ZTAsyncHttpClient extends AsyncHttpClient {
	private WebView mWebview = null;
	private Activity mActivity = null;

	private RequestParams mParams = null;
	/**
	 * These hold the last params and handler given to get, and reGet reuses them. Both stay null
	 * until get has run once.
	 */
	private ZTAsyncHttpResponseHandler mResponseHandler = null;

	public ZTAsyncHttpClient(Activity activity, WebView webview) {
		mActivity = activity;
		mWebview = webview;
	}

	public void get(String urlString, RequestParams params,
			ZTAsyncHttpResponseHandler responseHandler) {
		mParams = params;
		mResponseHandler = responseHandler;
		// Without an activity or a web view, the request goes out with no loading() call.
		if (mWebview != null && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// WebView calls must run on the UI thread, so the script is queued there and
					// may run after the request has already started.
					mWebview.loadUrl("javascript:loading();");
				}
			});
		}
		super.get(urlString, params, responseHandler);
	}

	public void reGet(String urlString) {
		get(urlString, mParams, mResponseHandler);
	}
	
	public void postJson(Context context, String url, String params, AsyncHttpResponseHandler responseHandler) {
		String contentType = "application/json";

		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("X-SDK-Version", "android/1.0"));

		headers.add(new BasicHeader("Accept", contentType));
		// The game id is read from IZTLibBase's user info map at each call, so it reflects
		// whatever that map holds at that moment.
		headers.add(new BasicHeader("X-GAME-ID", IZTLibBase.getUserInfo()
				.get("game_id")));
		
		try {
			// A StringEntity built with an explicit charset can throw on an unsupported encoding.
			// The catch then only logs, nothing is sent, and the handler gets no callback.
			HttpEntity entity = new StringEntity(params, "UTF-8");
			super.post(context, url, headers.toArray(new Header[headers.size()]), entity, contentType, responseHandler);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void patchJson(Context context, String url, String params,
			AsyncHttpResponseHandler responseHandler) {
		String contentType = "application/json";

		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("X-SDK-Version", "android/1.0"));

		headers.add(new BasicHeader("Accept", contentType));
		headers.add(new BasicHeader("X-GAME-ID", IZTLibBase.getUserInfo()
				.get("game_id")));

		try {

			HttpEntity entity = new StringEntity(params, "UTF-8");
			super.patch(context, url, headers.toArray(new Header[headers.size()]),
					entity, contentType, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getStauts(Context context, String url, String auth_code,
			AsyncHttpResponseHandler responseHandler) {
		String contentType = "application/json";
		
		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("X-SDK-Version", "android/1.0"));
		headers.add(new BasicHeader("Accept", contentType));
		headers.add(new BasicHeader("X-GAME-ID", IZTLibBase.getUserInfo()
				.get("game_id")));
		headers.add(new BasicHeader("Authorization", auth_code));
		
		// Sends a GET with no request params. The auth code goes into Authorization exactly as
		// given, with no prefix added.
		super.get(context, url, headers.toArray(new Header[headers.size()]), null, responseHandler);
		
	}

	public void postAuthCode(Context context, String url, String params,
			String auth_code, AsyncHttpResponseHandler responseHandler) {
		String contentType = "application/json";

		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("X-SDK-Version", "android/1.0"));

		headers.add(new BasicHeader("Accept", contentType));
		headers.add(new BasicHeader("X-GAME-ID", IZTLibBase.getUserInfo()
				.get("game_id")));
		// Uses the same headers as postJson, with Authorization added last and carrying the auth
		// code unchanged.
		headers.add(new BasicHeader("Authorization", auth_code));
		try {

			HttpEntity entity = new StringEntity(params, "UTF-8");
			super.post(context, url, headers.toArray(new Header[headers.size()]),
					entity, contentType, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
