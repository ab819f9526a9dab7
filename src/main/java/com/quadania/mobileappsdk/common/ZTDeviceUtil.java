/*
 * Gathers device facts into the ZTDeviceInfo singleton and checks connectivity. initDeviceInfo
 * runs the private probes and passes each result through orEmpty, so every field it writes is ""
 * rather than null. localIp and wifiMac swallow any exception and return null. deviceId may store
 * a generated UUID in ZTSharedPrefs under "device_uuid" when neither IMEI nor ANDROID_ID is
 * available.
 */
package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class ZTDeviceUtil {

	public static void initDeviceInfo(Activity activity) {
		ZTDeviceInfo info = ZTDeviceInfo.getInstance();
		info.deviceModel = orEmpty(Build.MODEL);
		info.osVersion = orEmpty(Build.VERSION.RELEASE);
		info.deviceId = orEmpty(deviceId(activity));
		info.appIp = orEmpty(localIp());
		info.appMac = orEmpty(wifiMac(activity));
		// The version name is read last, in its own try, so a failed package lookup leaves
		// appVersionName unchanged while the fields above are already set.
		try {
			info.appVersionName = orEmpty(activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean netIsAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager and no active network both count as offline.
		NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
		return active != null && active.isConnected();
	}

	/**
	 * The IMEI where the phone permission allows it, otherwise ANDROID_ID, otherwise a random id
	 * kept in the SDK's preferences (stable across runs).
	 */
	private static String deviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			if (id != null && id.length() > 0) {
				return id;
			}
		} catch (SecurityException e) {
			// no phone permission: fall through
		}
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// ZTSharedPrefs.getString gives "" for a missing key, so the length check detects the
		// first run; the new UUID is committed and later runs reuse it.
		if (id == null || id.length() == 0) {
			id = ZTSharedPrefs.getString(context, "device_uuid");
			if (id.length() == 0) {
				id = UUID.randomUUID().toString();
				ZTSharedPrefs.putPair(context, "device_uuid", id);
			}
		}
		return id;
	}

	/** The first IPv4 address of an interface that is up and not loopback. */
	private static String localIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String wifiMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
			return wi == null ? null : wi.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
