/*
 * Stand-in for the push service's SDK (the base of the app's intent service): the push servers
 * cannot be had here. PushManager starts the app's subclass with a client id or an error, which
 * this base passes on to the subclass's callbacks.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

	public abstract void onReceiveClientId(Context context, String clientid);

	public abstract void onReceiveError(Context context, String error);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra(PushManager.EXTRA_CLIENT_ID)) {
			onReceiveClientId(this, intent.getStringExtra(PushManager.EXTRA_CLIENT_ID));
		} else if (intent != null && intent.hasExtra(PushManager.EXTRA_ERROR)) {
			onReceiveError(this, intent.getStringExtra(PushManager.EXTRA_ERROR));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
