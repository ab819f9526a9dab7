package com.quadania.giant;

import android.app.Activity;
import android.text.TextUtils;

import com.quadania.mobileappsdk.common.ZTDeviceInfo;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;

public class ZTGiantUtil {
	/** False, with a toast of msg, when value is empty. */
	public static boolean validateToast(Activity activity, String value, String msg) {
		// TextUtils.isEmpty treats null and "" alike; both fail.
		if (TextUtils.isEmpty(value)) {
			ZTGiantCommonUtils.ZTToast.showShort(activity, msg);
			return false;
		}
		return true;
	}

	/** False, with an alert of msg, when value is empty. */
	public static boolean validateAlert(Activity activity, String value, String msg) {
		if (TextUtils.isEmpty(value)) {
			ZTGiantCommonUtils.showDialogAlert(activity, "提示", msg);
			return false;
		}
		return true;
	}

	/** The device id the SDK reports everywhere else. */
	public static String getDeviceId(Activity activity) {
		// The value ZTDeviceUtil.initDeviceInfo stored, or "" before that has run.
		return ZTDeviceInfo.getInstance().getDeviceId();
	}
}
