/*
 * Reads mobile network details for the Unity player's current activity: the carrier name, a
 * readable label for the data network type, and the network's ISO country code. Each public method
 * gets the application context through _getApplicationContext, asks it for the TelephonyManager
 * and reads one value. A missing activity, a missing service or any exception along the way yields
 * null instead of an error.
 */
package com.quadania.nativebridge;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

public class AndroidNativeCollector
{
	// Get the carrier name
	public static String getCarrierName()
	{
		// Stays null unless the whole chain succeeds, so callers must accept null when no activity
		// is current or the lookup throws.
		String tCarrierName = null;
		try
		{
			Context tContext = _getApplicationContext();
			if (tContext != null)
			{
				TelephonyManager tManager = (TelephonyManager)tContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (tManager != null)
				{
					tCarrierName = tManager.getNetworkOperatorName();
				}
			}
		}
		catch (Exception e)
		{}
		return tCarrierName;
	}

	// Get the network type
	public static String getNetworkType()
	{
		String tNetworkType = null;
		try
		{
			Context tContext = _getApplicationContext();
			if (tContext != null)
			{
				TelephonyManager tManager = (TelephonyManager)tContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (tManager != null)
				{
					// Maps the platform constant to a fixed label, for example NETWORK_TYPE_HSPAP
					// becomes "HSPA+"; any code not listed, including an unknown type, leaves the
					// result null.
					switch (tManager.getNetworkType())
					{
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							tNetworkType = "CDMA - 1xRTT";
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							tNetworkType = "CDMA";
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							tNetworkType = "EDGE";
							break;
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							tNetworkType = "CDMA - eHRPD";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							tNetworkType = "CDMA - EvDo rev. 0";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							tNetworkType = "CDMA - EvDo rev. A";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							tNetworkType = "CDMA - EvDo rev. B";
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
							tNetworkType = "GPRS";
							break;
						case TelephonyManager.NETWORK_TYPE_GSM:
							tNetworkType = "GSM";
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							tNetworkType = "HSDPA";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							tNetworkType = "HSPA";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							tNetworkType = "HSPA+";
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							tNetworkType = "HSUPA";
							break;
						case TelephonyManager.NETWORK_TYPE_IDEN:
							tNetworkType = "iDEN";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							tNetworkType = "LTE";
							break;
						case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
							tNetworkType = "TD_SCDMA";
							break;
						case TelephonyManager.NETWORK_TYPE_IWLAN:
							tNetworkType = "IWLAN";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							tNetworkType = "UMTS";
							break;
					}
				}
			}
		}
		catch (Exception e)
		{}
		return tNetworkType;
	}

	// Get the ISO country code of the current network
	public static String getCountryCode()
	{
		String tCountryCode = null;
		try
		{
			Context tContext = _getApplicationContext();
			if (tContext != null)
			{
				TelephonyManager tManager = (TelephonyManager)tContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (tManager != null)
				{
					// Returns the country as the telephony service reports it; the catch below
					// turns any failure into null.
					tCountryCode = tManager.getNetworkCountryIso();
				}
			}
		}
		catch (Exception e)
		{}
		return tCountryCode;
	}
	
	/**
	 * The value may be null, which _getApplicationContext checks.
	 */
	private static Activity _getCurrentActivity()
	{
		return UnityPlayer.currentActivity;
	}
	
	/**
	 * Returns the current activity's application context, or null when there is no current
	 * activity, which each public method checks before touching the telephony service.
	 */
	private static Context _getApplicationContext()
	{
		Activity tActivity = _getCurrentActivity();
		return (tActivity == null) ? null : tActivity.getApplicationContext();
	}
}
