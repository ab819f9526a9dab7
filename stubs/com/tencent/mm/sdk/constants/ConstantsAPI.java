/*
 * Stand-in for the chat app's open SDK (request types): the chat app and its SDK cannot be had here.
 */
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
