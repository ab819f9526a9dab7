/*
 * Stand-in for the speech SDK's error (see SpeechRecognizer): a code and a description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int code;

	SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	/** The description, followed by the code when withCode is set. */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (code " + code + ")" : getMessage();
	}
}
