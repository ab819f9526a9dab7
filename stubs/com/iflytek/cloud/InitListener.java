/*
 * Stand-in for the speech SDK's init callback (see SpeechRecognizer): told the result code of
 * creating a recogniser, 0 for success.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
