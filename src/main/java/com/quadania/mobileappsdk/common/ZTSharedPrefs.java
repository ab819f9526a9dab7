/*
 * Every write goes through commit, which writes to disk before returning; its boolean result is
 * ignored.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: one file named after the app's package.
 */
public class ZTSharedPrefs {

	/**
	 * MODE_PRIVATE keeps the file to this app; each call fetches the object again, and Android
	 * caches it per name.
	 */
	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void putPair(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static void putPair(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	public static void putPair(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	/** "" when the key is missing. */
	public static String getString(Context ctx, String key) {
		return prefs(ctx).getString(key, "");
	}

	/**
	 * A missing key reads as false.
	 */
	public static boolean getBoolean(Context ctx, String key) {
		return prefs(ctx).getBoolean(key, false);
	}

	public static void deleteValue(Context ctx, String key) {
		prefs(ctx).edit().remove(key).commit();
	}
}
