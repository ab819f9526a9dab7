/*
 * Android service whose binding only writes an error-level log entry.
 */
package com.quadania.mobileappsdk.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ZTService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(" ztService ","  service "); 
		// Returning a null binder means clients cannot bind to this service.
		return null;
	}


}
