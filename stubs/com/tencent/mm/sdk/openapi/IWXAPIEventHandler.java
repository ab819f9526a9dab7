/*
 * Stand-in for the chat app's open SDK (the app's receiver of answers): the chat app and its SDK
 * cannot be had here.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
