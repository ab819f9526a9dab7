package com.galbevel.sdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GJsonParser {

	/**
	 * The words of one dictation result: the first candidate ("cw"[0]."w") of each entry of "ws",
	 * joined; "" when the JSON cannot be read.
	 */
	public static String parseIatResult(String json) {
		StringBuilder words = new StringBuilder();
		try {
			JSONArray ws = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < ws.length(); i++)
				words.append(ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return words.toString();
	}
}
