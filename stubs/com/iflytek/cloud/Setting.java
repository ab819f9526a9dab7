/*
 * Stand-in for the speech SDK's settings (see SpeechRecognizer): whether it logs.
 */
package com.iflytek.cloud;

public class Setting {
	static boolean showLog = true;

	public static void setShowLog(boolean show) {
		showLog = show;
	}
}
