/*
 * Turns an HTTP response into bytes and decides whether it counts as a success.
 * sendResponseMessage reads the body first, then checks the status and then the Content-Type. A
 * success is posted as a BINARY_SUCCESS_MESSAGE carrying the status and bytes, and handleMessage
 * unpacks it into onSuccess. Every other case goes to the base class's failure path.
 */
package com.quadania.mobileappsdk.http;

import android.os.Message;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives a response as bytes; a success needs a status below 300 and one of the allowed content
 * types (compared without parameters such as charset).
 */
public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * The what code of a success message; handleMessage passes any other code on to the base
	 * class.
	 */
	static final int BINARY_SUCCESS_MESSAGE = 10;

	private final String[] allowedContentTypes;

	public BinaryHttpResponseHandler(String[] allowedContentTypes) {
		this.allowedContentTypes = allowedContentTypes;
	}

	public void onSuccess(int statusCode, byte[] binaryData) {
	}

	/**
	 * Status and body travel together in one Object[] as msg.obj, so handleMessage can cast them
	 * back in the same order: index 0 is the Integer status, index 1 the bytes.
	 */
	protected void sendSuccessMessage(int statusCode, byte[] responseBody) {
		sendMessage(obtainMessage(BINARY_SUCCESS_MESSAGE, new Object[] { statusCode, responseBody }));
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == BINARY_SUCCESS_MESSAGE) {
			Object[] r = (Object[]) msg.obj;
			onSuccess((Integer) r[0], (byte[]) r[1]);
		} else {
			super.handleMessage(msg);
		}
	}

	@Override
	void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		// Stays null when the response has no entity, so both onSuccess and the failure paths may
		// receive a null body.
		byte[] responseBody = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				responseBody = EntityUtils.toByteArray(entity);
			}
		} catch (IOException e) {
			// A body that cannot be read fails at once with a null body, before the status or type
			// are looked at.
			sendFailureMessage(e, (byte[]) null);
			return;
		}
		Header type = response.getFirstHeader("Content-Type");
		// The status is checked first. A 404 with an allowed type therefore fails with the reason
		// phrase and not with the type message.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(),
					status.getReasonPhrase()), responseBody);
		} else if (type == null || !isAllowed(type.getValue())) {
			// Reached only for statuses below 300. A missing header is reported as "none".
			sendFailureMessage(new HttpResponseException(status.getStatusCode(),
					"Content-Type not allowed: " + (type == null ? "none" : type.getValue())), responseBody);
		} else {
			sendSuccessMessage(status.getStatusCode(), responseBody);
		}
	}

	private boolean isAllowed(String contentType) {
		// Only the part before the first ';' is compared, ignoring case. For example "Image/PNG;
		// charset=x" becomes "Image/PNG" and matches "image/png". With an empty allowed list
		// nothing matches.
		String mime = contentType.split(";")[0].trim();
		for (String allowed : allowedContentTypes) {
			if (allowed.equalsIgnoreCase(mime)) {
				return true;
			}
		}
		return false;
	}
}
