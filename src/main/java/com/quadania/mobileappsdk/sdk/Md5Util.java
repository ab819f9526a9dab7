package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;

public class Md5Util {

	/** MD5 of the UTF-8 bytes, as 32 lowercase hex digits. */
	public static String strMD5(String s) {
		// The websdk pay sign goes through this same digest.
		return ZTGiantCommonUtils.getMD5Str(s);
	}
}
