/*
 * Stand-in for the chat app's open SDK (an answer to the app): the chat app and its SDK cannot be
 * had here. Its type says which request it answers; errCode 0 is done, -2 cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	private final int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
