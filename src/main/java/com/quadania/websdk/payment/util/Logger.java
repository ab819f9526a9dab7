package com.quadania.websdk.payment.util;

import android.util.Log;

/** The pay module's log; writes only after SDKLibPlatform.setLog() turns logFlag on. */
public class Logger {
	/**
	 * Public and static, so it is one switch for the whole process, off by default.
	 */
	public static boolean logFlag = false;
	private static Logger logger = new Logger();

	private Logger() {
	}

	public static Logger getLogger() {
		return logger;
	}

	public void i(Object msg) {
		if (logFlag) {
			// String.valueOf prints a null msg as "null".
			Log.i("gammpay", String.valueOf(msg));
		}
	}
}
