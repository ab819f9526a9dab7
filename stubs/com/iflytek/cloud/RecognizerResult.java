/*
 * Stand-in for the speech SDK's recognition result (see SpeechRecognizer): the result JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
