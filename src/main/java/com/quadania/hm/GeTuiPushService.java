package com.quadania.hm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push SDK runs in (PushManager.initialize starts it); sticky, so the system
 * restarts it and the push connection stays up.
 */
public class GeTuiPushService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky: after the process is killed, the system recreates the service with a null
		// intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
