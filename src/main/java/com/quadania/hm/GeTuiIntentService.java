package com.quadania.hm;

import android.content.Context;

import com.igexin.sdk.GTIntentService;

/** Receives the push SDK's events and hands them to Unity through GeTuiPlatform. */
public class GeTuiIntentService extends GTIntentService {
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		// Unity receives the client id under "cid" and errors under "error".
		GeTuiPlatform.SendMessage(GeTuiPlatform.GeTuiEvent.RecvClientID, "cid", clientid, null);
	}

	@Override
	public void onReceiveError(Context context, String error) {
		GeTuiPlatform.SendMessage(GeTuiPlatform.GeTuiEvent.Error, "error", error, null);
	}
}
