/*
 * Holds the shared-preference key names used with ZTSharedPrefs. ZTLASTLOGINTYPE stores the last
 * login type, which ZTLibGiant compares against "1" and "3".
 */
package com.quadania.giant;

public class ZTSharePreferenceParams {
	public static final String ZTGUESTACCOUNT = "ztguestaccount";
	public static final String ZTGUESTPW = "ztguestpw";
	public static final String ZTMOBILEACCOUNT = "ztmobileaccount";
	public static final String ZTMOBILEPW = "ztmobilepw";
	public static final String ZTNETWORKACCOUNT = "ztnetworkaccount";
	public static final String ZTNETWORKPW = "ztnetworkpw";

	public static final String ZTAUTH_CODE = "auth_code";
	public static final String MZTAUTH_CODE = "mztauth_code";

	public static final String ZTLASTLOGINTYPE = "ztlastlogintype";
}
