/*
 * Stand-in for the push service's SDK (PushManager): the push servers, which command other
 * machines, cannot be had here. initialize starts the app's push service; registerPushIntentService
 * hands the app's intent service a client id made from the app's package and the device's id, by
 * starting it with the id (GTIntentService passes it on to onReceiveClientId). Registering before
 * initialize hands it an error instead.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class PushManager {
	static final String EXTRA_CLIENT_ID = "standin.push.clientid";
	static final String EXTRA_ERROR = "standin.push.error";

	private static final PushManager instance = new PushManager();
	private boolean initialized;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context, Class<? extends Service> pushService) {
		context.startService(new Intent(context, pushService));
		initialized = true;
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
		Intent intent = new Intent(context, intentService);
		if (initialized) {
			intent.putExtra(EXTRA_CLIENT_ID, clientId(context));
		} else {
			intent.putExtra(EXTRA_ERROR, "push service not initialized");
		}
		context.startService(intent);
	}

	/** 32 hex digits of the MD5 of "<package>:<ANDROID_ID>". */
	private static String clientId(Context context) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			return java.util.HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
					.digest((context.getPackageName() + ":" + device).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
