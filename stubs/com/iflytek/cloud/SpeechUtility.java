/*
 * Stand-in for the speech SDK's entry point (see SpeechRecognizer): holds the SDK's parameters
 * ("appid=..."); a recogniser can be created only while it exists.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	static SpeechUtility utility;
	final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}

	public boolean destroy() {
		if (utility != this)
			return false;
		utility = null;
		return true;
	}
}
