/*
 * Contract for a versioned backend client: it reports its version number and endpoint URLs, logs
 * an account in through convertAccount, and creates a payment order through payQuadaNia.
 * QuadaNiaFactory picks the version 3 or 4 implementation.
 */
package com.quadania.mobileappsdk.sdk;

import android.app.Activity;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTPayInfo;
import com.quadania.mobileappsdk.common.ZTUserInfo;

import java.util.HashMap;

public interface QuadaNiaListener {

	public int getCurrentVersion();

	public String getPayUrl();

	public String getConvertUrl();

	public void convertAccount(final Activity mActivity,
			final IZTLibBase ztBase, HashMap<String, Object> extraMap,HashMap<String,Boolean> controlSuccessMap,
			final ZTConvertSimple listener);

	public void payQuadaNia(final Activity mActivity, int platform,
			ZTPayInfo payInfo, ZTUserInfo userInfo, 
			final IZTLibBase libBase, final ZTPayIntf payIntf);
}
