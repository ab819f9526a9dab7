package com.quadania.mobileappsdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One result for the game's listener: an error code and a JSON object, empty until something is put.
 */
public class ZTMessage {
	/**
	 * Public, and 0 until set.
	 */
	public int errcode;
	private JSONObject json_obj = new JSONObject();

	public void put(String key, Object value) {
		try {
			// JSONObject.put throws for a null key or a NaN or infinite number. The key is then
			// left unset and the error only printed.
			json_obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject getJson_obj() {
		return json_obj;
	}
}
