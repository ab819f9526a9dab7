package com.quadania.websdk.payment.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParseOrderUtils {
	/**
	 * Parses "k=v&k=v" into a map. A pair splits at its first '=', so a value may hold '='
	 * (Base64 padding, "package=Sign=WXPay"); values are taken as they are, not URL-decoded.
	 */
	public static Map<String, String> parse(String str) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : str.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 drops a pair with no '=' or an empty key. "a=" keeps a with an empty value,
			// and a repeated key keeps its last value.
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
