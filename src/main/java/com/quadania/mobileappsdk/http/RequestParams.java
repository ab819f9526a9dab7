package com.quadania.mobileappsdk.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * String parameters of a request, in the order put: a GET sends them as the query, a POST as a form.
 */
public class RequestParams {
	private static final String ENCODING = "UTF-8";
	/**
	 * LinkedHashMap keeps put order. Putting a key again replaces its value and keeps the key's
	 * first position.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	/** A null key or value is ignored. */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void remove(String key) {
		urlParams.remove(key);
	}

	/** k=v&k=v, not encoded (for logs). */
	@Override
	public String toString() {
		// Keys and values go out raw. getParamString gives the encoded form.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(e.getKey()).append("=").append(e.getValue());
		}
		return sb.toString();
	}

	/** The URL-encoded query. */
	String getParamString() {
		// Form encoding in UTF-8, so a space becomes '+'.
		return URLEncodedUtils.format(getParamsList(), ENCODING);
	}

	/** The form body of a POST. */
	HttpEntity getEntity() {
		try {
			return new UrlEncodedFormEntity(getParamsList(), ENCODING);
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return list;
	}
}
