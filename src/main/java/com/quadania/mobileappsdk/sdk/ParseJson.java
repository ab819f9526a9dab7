/*
 * Builds a ZTSDK from a login answer. Version 3 reads flat fields, and version 4 reads openid and
 * account from a nested entity object.
 */
package com.quadania.mobileappsdk.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the login exchange's answer for protocol versions 3 and 4.
 */
public class ParseJson {

	public static ZTSDK parseJson3(JSONObject json) throws JSONException {
		ZTSDK sdk = new ZTSDK();
		sdk.uid = json.getString("uid");
		sdk.account = json.getString("account");
		sdk.auth_code = json.getString("auth_code");
		sdk.token = json.getString("token");
		// account_3rd is optional; every other field uses getString, which throws JSONException
		// when the key is absent.
		if (json.has("account_3rd")) {
			sdk.account_3rd = json.getString("account_3rd");
		}
		return sdk;
	}

	public static ZTSDK parseJson4(JSONObject json) throws JSONException {
		ZTSDK sdk = new ZTSDK();
		JSONObject entity = json.getJSONObject("entity");
		sdk.openid = entity.getString("openid");
		sdk.account = entity.getString("account");
		// The token stays at the top level even though openid and account come from entity.
		sdk.token = json.getString("token");
		return sdk;
	}
}
