/*
 * Stand-in for the chat app's open SDK (the app's handle on the chat app): the chat app and its
 * SDK cannot be had here. See WXAPIFactory for what it does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
