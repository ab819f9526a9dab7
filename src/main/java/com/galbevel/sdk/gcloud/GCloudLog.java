package com.galbevel.sdk.gcloud;

import android.util.Log;

/**
 * The library's log on android.util.Log: d, i and w only while debug is on, errors always.
 */
public class GCloudLog {
	private static final String TAG = "GCloud";
	/**
	 * Off by default: until setDebug(true), d, i and w print nothing. Both e overloads log
	 * whatever the flag.
	 */
	private static boolean debug = false;

	public static void setDebug(boolean flag) {
		debug = flag;
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Takes any object; String.valueOf turns a null msg into "null" instead of throwing.
	 */
	public static void d(Object msg) {
		if (debug)
			Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		if (debug)
			Log.i(TAG, msg);
	}

	public static void w(String msg) {
		if (debug)
			Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
