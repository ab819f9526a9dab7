package com.quadania.mobileappsdk.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's shared key/value state (config entries, game id, accid, zone, role...). Only
 * IZTLibBase creates it, reflectively.
 */
public class ZTUserInfo {
	/**
	 * Every access is synchronized on this object, so threads may share one instance.
	 */
	private final Map<String, String> values = new HashMap<String, String>();

	private ZTUserInfo() {
	}

	public synchronized String get(String key) {
		return values.get(key);
	}

	/** A null value removes the key. */
	public synchronized void set(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	public synchronized void putAll(Properties properties) {
		// Only string-valued entries are copied, defaults included. Existing keys with the same
		// name are overwritten.
		for (String name : properties.stringPropertyNames()) {
			values.put(name, properties.getProperty(name));
		}
	}
}
