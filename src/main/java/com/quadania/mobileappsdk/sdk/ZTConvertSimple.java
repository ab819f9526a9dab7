package com.quadania.mobileappsdk.sdk;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Result of a login exchange (QuadaNiaListener.convertAccount): the parsed account, a server code
 * other than 0, or a request failure.
 */
public interface ZTConvertSimple {
	public void onSuccess(ZTSDK sdk, IZTLibBase base);

	/**
	 * Called when the server answered with a code other than 0 instead of an account.
	 */
	public void onSuccess(int code, IZTLibBase base);

	/**
	 * The request itself failed, and no account was parsed.
	 */
	public void onFailure(Throwable error, String content, IZTLibBase base);
}
