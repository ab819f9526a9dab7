package com.quadania.websdk.payment.util;

public class Md5Util {
	/** The MD5 of the UTF-8 bytes of str, as 32 lowercase hex digits (the pay sign). */
	public static String encode(String str) {
		// This is the same digest as the SDK's strMD5, so both modules sign alike.
		return com.quadania.mobileappsdk.sdk.Md5Util.strMD5(str);
	}
}
