package com.quadania.mobileappsdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives the result of an AsyncHttpClient request. The worker thread calls the send side; the
 * callbacks run on the looper of the thread that built the handler, or directly on the worker when
 * that thread had no looper.
 */
public class AsyncHttpResponseHandler {
	/**
	 * Message codes that handleMessage switches on.
	 */
	static final int SUCCESS_MESSAGE = 0;
	static final int FAILURE_MESSAGE = 1;
	static final int START_MESSAGE = 2;
	static final int FINISH_MESSAGE = 3;
	static final int NET_ERROR_MESSAGE = 4;

	private Handler handler;

	public AsyncHttpResponseHandler() {
		// Taken from the constructing thread. Build the handler on the main thread to get
		// callbacks there.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			handler = new Handler(looper) {
				@Override
				public void handleMessage(Message msg) {
					AsyncHttpResponseHandler.this.handleMessage(msg);
				}
			};
		}
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onSuccess(int statusCode, String content) {
		// By default the status is dropped and onSuccess(content) is called.
		onSuccess(content);
	}

	public void onFailure(Throwable error, String content) {
	}

	/** The server could not be reached (unknown host, refused, timeout); by default a failure. */
	public void onNetErrorResponse(Throwable error, String content) {
		onFailure(error, content);
	}

	/** A success status whose body could not be used (see ZTNewAsyncHttpResponseHandler). */
	public void onSuccessErrorCallback(int statusCode, String content) {
	}

	protected void sendSuccessMessage(int statusCode, String responseBody) {
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { statusCode, responseBody }));
	}

	protected void sendFailureMessage(Throwable e, String responseBody) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { e, responseBody }));
	}

	/** A raw body is passed on as UTF-8 text. */
	protected void sendFailureMessage(Throwable e, byte[] responseBody) {
		String text = null;
		try {
			// Every Java platform supports UTF-8, so the catch is not expected to run.
			text = responseBody == null ? null : new String(responseBody, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
		}
		sendFailureMessage(e, text);
	}

	protected void sendNetErrorMessage(Throwable e, String responseBody) {
		sendMessage(obtainMessage(NET_ERROR_MESSAGE, new Object[] { e, responseBody }));
	}

	void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	/** Status below 300 is a success with the body, anything else a failure with the body. */
	void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		String responseBody = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				responseBody = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (IOException e) {
			// A body that cannot be read becomes a failure without the status code, and routing by
			// status is skipped.
			sendFailureMessage(e, (String) null);
			return;
		}
		// 1xx and 2xx are successes. 300 and up are failures carrying an HttpResponseException
		// with the status and reason phrase.
		if (status.getStatusCode() < 300) {
			sendSuccessMessage(status.getStatusCode(), responseBody);
		} else {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(),
					status.getReasonPhrase()), responseBody);
		}
	}

	protected void handleMessage(Message msg) {
		// Null for start and finish, which do not read r.
		Object[] r = (Object[]) msg.obj;
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			onSuccess((Integer) r[0], (String) r[1]);
			break;
		case FAILURE_MESSAGE:
			onFailure((Throwable) r[0], (String) r[1]);
			break;
		case NET_ERROR_MESSAGE:
			onNetErrorResponse((Throwable) r[0], (String) r[1]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		case FINISH_MESSAGE:
			onFinish();
			break;
		}
	}

	protected void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			// No looper: the callback runs right away on the worker thread.
			handleMessage(msg);
		}
	}

	protected Message obtainMessage(int what, Object obj) {
		// Taken from the global message pool rather than newly allocated.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}
}
